/*
 * Shows a fixed help message about the withdraw total when a view is clicked; the message takes no
 * format arguments, hence the empty array.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.Withdraw3Activity;

public final class WithdrawTotalClickListener implements View.OnClickListener
{
    private Withdraw3Activity activity;

    public WithdrawTotalClickListener(Withdraw3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        LanravoDialogActivity.showSimpleMessage(this.activity, "lanravo_withdraw_total_title", "lanravo_withdraw_total_help", new String[0]);
    }
}
