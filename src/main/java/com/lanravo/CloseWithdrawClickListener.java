/*
 * Closes the withdraw screen when its view is clicked, handing a result code back to the activity
 * that started it.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.Withdraw3Activity;

public final class CloseWithdrawClickListener implements View.OnClickListener
{
    private Withdraw3Activity activity;

    public CloseWithdrawClickListener(Withdraw3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // The result code is set before finish() so that it is delivered along with the close.
        this.activity.setResult(34056);
        this.activity.finish();
    }
}
