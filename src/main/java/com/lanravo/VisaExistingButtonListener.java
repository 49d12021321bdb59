package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Pay with the stored card: back from the card entry to it. */
public final class VisaExistingButtonListener implements View.OnClickListener {
  private final DepositActivity.PaymentTypeHolder holder;

  public VisaExistingButtonListener(DepositActivity.PaymentTypeHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (DepositActivity.getPaymentMode(holder.activity) == DepositActivity.PaymentMode.NEW_VISA) {
      holder.activity.animateTransition(DepositActivity.TransitionType.SHOW_DEFAULT_FROM_NEW_VISA);
      holder.activity.applyPaymentMode(DepositActivity.PaymentMode.DEFAULT);
    }
  }
}
