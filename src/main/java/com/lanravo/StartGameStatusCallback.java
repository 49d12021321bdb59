/*
 * Handles the server reply to the start-game status update. On success it either starts the game
 * at once or, when a countdown was requested, shows a cancelable timer dialog and starts a
 * GameStartCountdownTimer; both are stored in the owning handler's fields. Failed replies and
 * transport failures both go through the handler's error path and differ only in the isHandler
 * flag. The tournament, manager and request are kept for the timer and the cancel listener, which
 * read them to start or abort the game.
 */
package com.lanravo;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.lanravo.android.io.NetworkTaskManager;

final class StartGameStatusCallback implements NetworkCallbacks.NetworkCallback
{
    /**
     * Package-visible so the timer and cancel listener can reach the shared handler state through
     * this field.
     */
    final StartGameEventHandler owner;
    private boolean showTimer;
    final NetworkTaskManager manager;
    final CurrentTournament tournament;
    private long durationMillis;
    final StartGameTask request;
    
    StartGameStatusCallback(StartGameEventHandler owner, boolean showTimer, NetworkTaskManager taskManager, CurrentTournament currentTournament, long timeoutMillis, StartGameTask startGameTask)
    {
        this.owner = owner;
        this.showTimer = showTimer;
        this.manager = taskManager;
        this.tournament = currentTournament;
        this.durationMillis = timeoutMillis;
        this.request = startGameTask;
    }

    @Override
    public final void onResult(int requestId, NetworkResponse response)
    {
        boolean success = response.success;
        if (success)
        {
            if (this.showTimer)
            {
                // An existing dialog and timer are reused, so a repeated success neither opens a
                // second dialog nor restarts a running countdown.
                if (this.owner.dialog == null)
                {
                    this.owner.dialog = new Dialog(this.owner.context);
                    this.owner.dialog.setContentView(this.owner.session.getLayoutId("lanravo_dialog_timer"));
                    this.owner.dialog.setCancelable(true);
                    // Cancelling the dialog aborts the game through TimerCancelListener instead of
                    // letting the countdown run on.
                    this.owner.dialog.setOnCancelListener(new TimerCancelListener(this));
                    this.owner.dialog.show();
                }
                
                CountDownTimer timer = this.owner.countdownTimer;
                if (timer == null)
                {
                    long duration = this.durationMillis;
                    // The timer's constructor always uses one second, whatever is passed here.
                    long interval = 1000L;
                    this.owner.countdownTimer = new GameStartCountdownTimer(this, duration, interval);
                    this.owner.countdownTimer.start();
                }
            }
            else
            {
                StartGameEventHandler handler = this.owner;
                StartGameTask request = this.request;
                handler.startGame(request);
            }
        }
        else
        {
            StartGameEventHandler handler = this.owner;
            StartGameTask request = this.request;
            int code = response.code;
            String errorMessage = response.message;
            // false marks a reply that arrived but reported failure, carrying the server's code
            // and message.
            boolean isHandler = false;
            handler.reportStartFailure(request, code, errorMessage, isHandler);
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage)
    {
        StartGameEventHandler handler = this.owner;
        StartGameTask request = this.request;
        int code = errorCode;
        // true marks this path, where no NetworkResponse was received.
        boolean isHandler = true;
        handler.reportStartFailure(request, code, errorMessage, isHandler);
    }
    
    @Override
    public final void onFinished(NetworkResponse response){}
}
