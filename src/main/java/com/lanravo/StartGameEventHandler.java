/*
 * Starts a tournament game in response to start-game events. If the tournament's status is already
 * nonzero, the game starts at once. Otherwise the player status is first set to 1 on the server,
 * and StartGameStatusCallback either starts the game or shows a countdown dialog whose timer calls
 * startGame when it ends. The session, dialog, timer and context fields are shared with that
 * callback, the timer and the cancel listener, and are overwritten by each new event. Starting
 * clears the dialog and timer, sends an ordered broadcast within the app's package and posts a
 * success event.
 */
package com.lanravo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public final class StartGameEventHandler implements GameEventListener 
{
    /**
     * Set by each start event; the other members read the session through this field, so they rely
     * on onEvent having run first.
     */
    ResourceResolver session;
    /**
     * Created by the status callback when a countdown is shown, and read by the timer on each
     * tick.
     */
    Dialog dialog;
    CountDownTimer countdownTimer;
    Context context;
    
    /**
     * Posts the error through the event dispatcher rather than calling back directly; isHandler is true
     * for transport failures and false for server or local errors.
     */
    final void reportStartFailure(StartGameTask request, int errorCode, String errorMessage, boolean isHandler)
    {
        this.session.getEventDispatcher().post(new ErrorTask(request, errorCode, errorMessage, isHandler));
    }

    void startGame(StartGameTask request) 
    {
        // Only a dialog that is showing is dismissed and cleared here.
        if (this.dialog != null)
        {
            if (this.dialog.isShowing()) 
            {
                // Dismiss errors are swallowed so the game still starts; the finally block clears
                // the field either way.
                try 
                {
                    this.dialog.dismiss();
                } 
                catch (Exception e) 
                {
                    
                }
                finally 
                {
                    this.dialog = null;
                }
            }
        }
        
        // Clearing the field lets the next countdown create a fresh timer, because the status
        // callback builds one only when this field is null.
        if (this.countdownTimer != null) 
        {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
        
        // Status 1 in the extras matches the "1" sent to the server in onEvent.
        int playerStatus = 1;
        this.session.getExtras().put("CURRENT_TOURNAMENT_STATUS", playerStatus);
        CurrentTournament currentTournament = request.tournament;
        TournamentCache.cache(currentTournament);
        
        String message = "Starting game.";
        Analytics.log("ACME", message);
        Intent intent = new Intent();
        intent.setAction("com.lanravo.android.client.startGame");
        Map gameRulesMap = currentTournament.gameRules;
        // Copied into a HashMap so it can be passed as a Serializable intent extra.
        HashMap<Object, Object> gameRules = new HashMap(gameRulesMap);
        intent.putExtra("gameRules", gameRules);
        LanravoConfig config = this.session.getConfig();
        intent.putExtra("activityClass", config.getGameActivityClass());
        boolean isUnity = this.session.getConfig().isUnity();
        intent.putExtra("isUnity", isUnity);
        this.session.getConfig();
        String unityGameObject = LanravoConfig.getManagerName();
        intent.putExtra("unityGameObject", unityGameObject);
        Context sessionContext = this.session.getContext();
        // Setting the package keeps the broadcast within this app; as an ordered broadcast, it
        // reaches receivers one at a time.
        intent.setPackage(sessionContext.getPackageName());
        sessionContext.sendOrderedBroadcast(intent, null);
        
        // The success event is posted once the broadcast is sent, without waiting for the
        // receivers.
        this.session.getEventDispatcher().post(new SuccessTask(request));
    }

    @Override
    public final void onEvent(Event event) 
    {
        if (event.type == Event.EventType.START_GAME) 
        {
            StartGameTask request = (StartGameTask)event;
            this.session = request.game;
            this.context = request.contextRef.get();
            NetworkTaskManager manager = request.taskManager;
            CurrentTournament currentTournament = request.tournament;
            long countdownMillis = request.countdownMillis;
            // Only a positive countdown shows the countdown dialog; it is also passed as the
            // timer length in milliseconds.
            boolean doesTimer = countdownMillis > 0L;
            
            // A tournament with a nonzero status skips the server update and the countdown,
            // starting at once even if countdownMillis is positive.
            if (currentTournament != null && currentTournament.status != 0) 
            {
                this.startGame(request);
            } 
            else if (currentTournament != null) 
            {
                Map<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("tournamentId", String.valueOf(currentTournament.tournamentId));
                arguments.put("entryId", String.valueOf(currentTournament.entryId));
                // For example, a tournament with status 0 and a countdown of 5000 sends this
                // request and, on success, shows a 5-second countdown before starting.
                arguments.put("status", "1");
                arguments.put("format", "json");
                manager.sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_UPDATE_PLAYER_STATUS, new StartGameStatusCallback(this, doesTimer, manager, currentTournament, countdownMillis, request), arguments);
            } 
            else 
            {
                String message = "Current tournament was null. Could not start game.";
                // Code -1 marks the local missing-tournament failure.
                this.reportStartFailure(request, -1, message, false);
            }
        }
    }
}
