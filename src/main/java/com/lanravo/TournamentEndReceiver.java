package com.lanravo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.android.client.ui.SubmitGameResultDialogActivity;

/**
 * Receives tournament end broadcasts. If the tournament that ended is the one
 * this activity is showing, close the activity and stop the broadcast.
 * Otherwise, let the broadcast propagate.
 */
public final class TournamentEndReceiver extends BroadcastReceiver
{
    private SubmitGameResultDialogActivity activity;

    public TournamentEndReceiver(SubmitGameResultDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String idText = intent.getStringExtra("tournamentId");
        int id = 0;

        try
        {
            // An empty or missing id becomes 0; a non-numeric id throws and is swallowed, leaving
            // the broadcast to propagate.
            id = (idText != null && idText.length() > 0) ? Integer.valueOf(idText) : 0;

            // Only a match on the shown tournament closes the dialog and aborts, so other
            // receivers never see this broadcast.
            if (SubmitGameResultDialogActivity.getCurrentTournament(this.activity) != null && SubmitGameResultDialogActivity.getCurrentTournament(this.activity).tournamentId == id){
                this.activity.finish();
                setResultCode(0);
                abortBroadcast();
            }
        }
        catch (Exception e)
        {
        }
    }
}
