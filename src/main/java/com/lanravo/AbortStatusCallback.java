/*
 * Receives the reply to the abort status request. On any result it records tournament analytics
 * with the session's context and logs that the player was aborted, while failures and the finished
 * callback do nothing.
 */
package com.lanravo;

import android.content.Context;

final class AbortStatusCallback implements NetworkCallbacks.NetworkCallback
{
    private ResourceResolver session;
    private CurrentTournament tournament;
    
    /**
     * The handler argument is not stored; only the tournament and session are kept.
     */
    AbortStatusCallback(AbortGameEventHandler abortGameEventHandler, CurrentTournament currentTournament, ResourceResolver sessionObject)
    {
        tournament = currentTournament;
        session = sessionObject;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage){}
    
    @Override
    public final void onResult(int requestId, NetworkResponse response)
    {
        // This runs for every result, whether or not response.success is set.
        CurrentTournament currentTournament = tournament;
        Context context = session.getContext();
        Analytics.trackTournament(context, currentTournament);
        String message = "Player has updated to aborted.";
        Analytics.log("ACME", message);
    }
    
    @Override
    public final void onFinished(NetworkResponse response)
    {
    }
}
