/*
 * Switches DepositActivity to the DEFAULT payment mode on a tap, reaching the activity through the
 * PaymentTypeHolder it was built with.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Pays with the stored card. */
public final class VisaExistingButtonListener implements View.OnClickListener {
  private final DepositActivity.PaymentTypeHolder holder;

  public VisaExistingButtonListener(DepositActivity.PaymentTypeHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.activity.applyPaymentMode(DepositActivity.PaymentMode.DEFAULT);
  }
}
