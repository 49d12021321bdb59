/*
 * Counts down before a game starts. Each tick writes the remaining time as minutes:seconds into
 * the timer text view of the handler's dialog. When the countdown ends, it asks the handler to
 * start the game with the pending request held by the owning status callback.
 */
package com.lanravo;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

final class GameStartCountdownTimer extends CountDownTimer
{
    GameStartCountdownTimer(StartGameStatusCallback obj, long millisInFuture, long countDownInterval)
    {
        // always ticks once per second, whatever interval is passed
        super(millisInFuture, 1000L);
        this.owner = obj;
    }
    
    private StartGameStatusCallback owner;

    @Override
    public final void onFinish() 
    { 
        StartGameEventHandler handler = this.owner.owner;
        StartGameTask request = this.owner.request;
        handler.startGame(request);
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        // The int cast binds before the division; for example, 125400 ms gives 125 s, so minutes 2
        // and seconds 5, shown as 2:05 by the two-digit format.
        int secondsUntilFinished = (int)millisUntilFinished / 1000;
        int minutes = secondsUntilFinished / 60;
        int seconds = secondsUntilFinished % 60;
        DecimalFormat format = new DecimalFormat("00");
        String formattedSeconds = format.format(seconds);
        String secondsString = "%d:%s";
        String timeLeft = String.format(secondsString, minutes, formattedSeconds);
        StartGameEventHandler handler = this.owner.owner;
        // The dialog field may be null, so the view is updated only while a dialog exists.
        if (handler.dialog != null)
        {
            Dialog controller = handler.dialog;
            ResourceResolver sessionObject = handler.session;
            String timerId = "lanravoTimerTextView";
            // The text view id is looked up by resource name through the session on every tick.
            int timerViewId = sessionObject.getViewId(timerId);
            TextView timerView = (TextView)controller.findViewById(timerViewId);
            timerView.setText(timeLeft);
        }
    }
}
