/*
 * Shows a simple message dialog for the withdraw amount's help. Its title and text are passed as
 * resource names, not as resolved strings.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.Withdraw1Activity;

/** Explains the amount to withdraw. */
public final class AmountHelpListener implements View.OnClickListener {
  private final Withdraw1Activity activity;

  public AmountHelpListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    LanravoDialogActivity.showSimpleMessage(activity, "lanravo_withdraw_amount_title", "lanravo_withdraw_amount_help");
  }
}
