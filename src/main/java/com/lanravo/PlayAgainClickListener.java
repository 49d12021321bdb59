/*
 * Handles the confirm tap on the play-again dialog: disables the button to block repeat taps, then
 * either asks for a PIN first or submits the join right away.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;
import com.lanravo.android.client.ui.PlayAgainDialogActivity;

/**
 * Handles clicks for the confirm button in {@link PlayAgainDialogActivity}.
 * @see PlayAgainDialogActivity
 */
public final class PlayAgainClickListener implements View.OnClickListener {
    private PlayAgainDialogActivity activity;
    
    public PlayAgainClickListener(PlayAgainDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // Disabled before either path runs; LoginRedirectHandler turns it back on after a request
        // result.
        PlayAgainDialogActivity.getConfirmButton(this.activity).setEnabled(false);
        if (PlayAgainDialogActivity.isPinRequired(this.activity)) {
            Intent intent = new Intent(this.activity, CashPinActivity.class); 
            intent.putExtra("action", "requirePin");
            // Request code 1 marks the PIN result when it comes back to the dialog activity.
            this.activity.startActivityForResult(intent, 1);
        } else {
            PlayAgainDialogActivity.submitJoin(this.activity);
        }
    }

}
