/*
 * Runs when the countdown dialog is cancelled. It dismisses the dialog, stops the countdown, and
 * posts an AbortGameTask built from the pending session, task manager and tournament.
 */
package com.lanravo;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.lanravo.android.io.NetworkTaskManager;

final class TimerCancelListener implements DialogInterface.OnCancelListener
{
    private StartGameStatusCallback owner;
    
    TimerCancelListener(StartGameStatusCallback callback)
    {
        this.owner = callback;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        try 
        {
            // Dismiss failures are ignored so the timer is still stopped and the abort still
            // posted.
            dialog.dismiss();
        } 
        catch (Exception localException) {}
        
        CountDownTimer timer = this.owner.owner.countdownTimer;
        if (timer != null)
        {
            // Cancelling means onFinish never runs, so startGame is not called for this countdown.
            timer.cancel();
        }
        
        ResourceResolver sessionObject = this.owner.owner.session;
        NetworkTaskManager manager = this.owner.manager;
        CurrentTournament currentTournament = this.owner.tournament;
        AbortGameTask request = new AbortGameTask(sessionObject, manager, currentTournament);
        // The abort goes through the event dispatcher, like start failures.
        this.owner.owner.session.getEventDispatcher().post(request);
    }
}
