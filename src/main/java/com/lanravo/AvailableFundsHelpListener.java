/*
 * On a click, shows a simple message dialog over Withdraw1Activity that explains the funds
 * available to withdraw.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.Withdraw1Activity;

/** Explains the funds available to withdraw. */
public final class AvailableFundsHelpListener implements View.OnClickListener {
  private final Withdraw1Activity activity;

  public AvailableFundsHelpListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The two arguments are resource names, title first and then body, for the
    // withdrawal-available help.
    LanravoDialogActivity.showSimpleMessage(activity, "lanravo_withdraw_available_title", "lanravo_withdraw_available_help");
  }
}
