/*
 * Handles abort-game events. It sets the session's current tournament status to 2 in the session
 * extras. When the event carries a tournament, it also sends a player-status update whose reply
 * goes to an AbortStatusCallback; without a tournament it only logs an error.
 */
package com.lanravo;

import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public final class AbortGameEventHandler implements GameEventListener
{
    @Override
    public final void onEvent(Event event)
    {
        // Events of any other type are ignored, so the cast below only runs for abort events.
        if (event.type == Event.EventType.ABORT_GAME)
        {
            AbortGameTask request = (AbortGameTask)event;
            ResourceResolver sessionObject = request.resourceResolver;
            NetworkTaskManager manager = request.taskManager;
            // The status is written to the extras before the null check, so the local status
            // changes even when no request is sent.
            int playerStatus = 2;
            sessionObject.getExtras().put("CURRENT_TOURNAMENT_STATUS", playerStatus);
            CurrentTournament currentTournament = request.tournament;
            if (currentTournament != null)
            {
                Map<String, Object> arguments = new HashMap<String, Object>();
                // Every request argument is sent as a string; for example, status 2 becomes "2".
                arguments.put("tournamentId", String.valueOf(currentTournament.tournamentId));
                arguments.put("entryId", String.valueOf(currentTournament.entryId));
                arguments.put("status", String.valueOf(playerStatus));
                arguments.put("format", "json");
                manager.sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_UPDATE_PLAYER_STATUS, new AbortStatusCallback(this, currentTournament, sessionObject), arguments);
            }
            else
            {
                String message = "Current tournament was null";
                Analytics.logError("ACME", message);
            }
        }
    }
}
