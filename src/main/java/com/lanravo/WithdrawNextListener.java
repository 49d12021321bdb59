/*
 * Checks the amount typed on Withdraw1Activity against the funds that WithdrawInfoCallback loaded.
 * It then packs the amount, fee and net amount into a Withdrawal and starts the next screen with
 * request code 1901, so the result returns to the activity.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.Withdraw1Activity;
import com.lanravo.android.client.ui.Withdraw1bActivity;
import com.lanravo.android.client.ui.Withdraw2Activity;

/**
 * Goes on with an amount the funds cover: to the bonus forfeit notice when the player has bonus
 * funds, else to the payout details.
 */
public final class WithdrawNextListener implements View.OnClickListener {
  private final Withdraw1Activity activity;

  public WithdrawNextListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    double amount = AmountTextWatcher.amount(Withdraw1Activity.getAmountField(activity).getText());
    // Zero, negative or over-limit amounts show the error and stop here; with 50.0 available, 50.0
    // passes and 50.01 fails. The error view is not hidden again on a valid amount.
    if (amount <= 0 || amount > Withdraw1Activity.getAvailableFunds(activity)) {
      Withdraw1Activity.getAmountErrorField(activity).setVisibility(View.VISIBLE);
      return;
    }
    Withdraw1Activity.hideKeyboard(activity, Withdraw1Activity.getAmountField(activity));
    Withdrawal withdrawal = new Withdrawal();
    withdrawal.details.put("amount", amount);
    withdrawal.details.put("fee", Withdraw1Activity.getFee(activity));
    withdrawal.details.put("netAmount", Withdraw1Activity.getNetAmount(activity));
    // A locked balance above zero sends the player to Withdraw1bActivity first; a balance of 0
    // goes straight to Withdraw2Activity.
    boolean bonus = activity.getCurrentUser().lockedBalance > 0;
    activity.startActivityForResult(new Intent(activity, bonus ? Withdraw1bActivity.class : Withdraw2Activity.class)
        .putExtra("com.lanravo.intent.withdrawal", withdrawal), 1901);
  }
}
