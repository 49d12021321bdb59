/*
 * Shows a help message about the withdraw fee when a view is clicked, choosing the text by whether
 * the activity's fee info has a positive fee.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.Withdraw3Activity;

public final class WithdrawFeeClickListener implements View.OnClickListener
{
    private Withdraw3Activity activity;

    public WithdrawFeeClickListener(Withdraw3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // A positive fee fills the help text with the formatted amount and fee, in that order; a
        // zero or negative fee uses a separate message with no arguments.
        if (Withdraw3Activity.getFeeInfo(this.activity).getFee() > 0)
        {
            String fee = MoneyFormatter.format(Withdraw3Activity.getFeeInfo(this.activity).getFee());
            String amount = MoneyFormatter.format(Withdraw3Activity.getFeeInfo(this.activity).getAmount());
            LanravoDialogActivity.showSimpleMessage(this.activity, "lanravo_withdraw_fee_title", "lanravo_withdraw_fee_help", new String[]{amount, fee});
        }
        else
        {
            LanravoDialogActivity.showSimpleMessage(this.activity, "lanravo_withdraw_fee_title", "lanravo_withdraw_fee_help_no_fee", new String[0]);
        }
    }
}
