package com.lanravo;

import com.lanravo.android.client.ui.SubmitGameResultDialogActivity;

public final class SubmitResultCallback implements NetworkCallbacks.NetworkCallback
{
    private SubmitGameResultDialogActivity activity;

    public SubmitResultCallback(SubmitGameResultDialogActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Handles the response to a result submission: records the tournament,
     * marks the current tournament status and passes the response on to the
     * activity.
     * 
     * @param response the response to handle
     */
    @Override
    public final void onResult(int requestType, NetworkResponse response)
    {
        // The tournament is read again for analytics below even when it is null here, so only the
        // entry id update depends on it being present.
        if (SubmitGameResultDialogActivity.getCurrentTournament(this.activity) != null)
        {
            SubmitGameResultDialogActivity.setEntryId(this.activity, SubmitGameResultDialogActivity.getCurrentTournament(this.activity).entryId);
        }

        Analytics.trackTournamentResult(this.activity, SubmitGameResultDialogActivity.getCurrentTournament(this.activity));
        // Status is set before the activity sees the response, so the handler can read the new
        // status.
        this.activity.getLanravoResources().getExtras().put("CURRENT_TOURNAMENT_STATUS", 4);
        SubmitGameResultDialogActivity.handleResultsResponse(this.activity, response);
    }

    @Override
    public final void onFinished(NetworkResponse response)
    {
    }

    @Override
    public final void onFailure(int requestId, String info)
    {
        this.activity.handleErrorResponse(requestId, info, true);
    }
}
