/*
 * Runs when a dialog is cancelled: it closes the dialog and cancels the pending withdraw task held
 * by the activity.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.Withdraw3Activity;

public final class WithdrawCancelListener implements DialogInterface.OnCancelListener
{
    private Withdraw3Activity activity;

    public WithdrawCancelListener(Withdraw3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // A failing dismiss is ignored so the task cancel still happens.
        try { dialog.dismiss(); } catch (Exception e) {}
        this.activity.getNetworkTaskManager().cancelTask(Withdraw3Activity.getWithdrawTask(this.activity));
    }
}
