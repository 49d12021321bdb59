package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Another way to pay than the stored card: the payment choices show again. */
public final class ChangePaymentListener implements View.OnClickListener {
  private final DepositActivity.PaymentTypeHolder holder;

  public ChangePaymentListener(DepositActivity.PaymentTypeHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    DepositActivity.showPaymentSelect(holder.activity);
  }
}
