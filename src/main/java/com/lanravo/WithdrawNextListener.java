package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanravo.android.client.ui.Withdraw1bActivity;
import com.lanravo.android.client.ui.Withdraw2Activity;
import com.lanravo.android.client.ui.Withdraw1Activity;

/** Takes an amount within the available funds to the next step: the bonus warning if the user has bonus funds, else the payout details (request 1901). */
public final class WithdrawNextListener implements View.OnClickListener {
  private final Withdraw1Activity activity;

  public WithdrawNextListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    EditText amountField = Withdraw1Activity.getAmountField(activity);
    double amount = AmountTextWatcher.parseAmount(amountField.getText().toString());
    if (amount <= 0d || amount > Withdraw1Activity.getAvailableFunds(activity)) {
      Withdraw1Activity.getAmountErrorField(activity).setError(amount <= 0d ? "Enter an amount" : "More than you can withdraw");
      return;
    }
    Withdraw1Activity.hideKeyboard(activity, amountField);
    Withdrawal withdrawal = new Withdrawal();
    withdrawal.details.put("amount", amount);
    withdrawal.details.put("fee", Withdraw1Activity.getFee(activity));
    withdrawal.details.put("netAmount", amount - Withdraw1Activity.getFee(activity));
    Class<?> next = activity.getUser2().bonusFunds > 0d ? Withdraw1bActivity.class : Withdraw2Activity.class;
    activity.startActivityForResult(new Intent(activity, next).putExtra("com.lanravo.intent.withdrawal", withdrawal), 1901);
  }
}
