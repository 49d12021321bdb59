/*
 * Handler for the new-card button in the deposit payment options. From the default payment mode it
 * starts the slide to card entry and switches to the new-card mode.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Pays with a new card: the card entry. */
public final class NewVisaButtonListener implements View.OnClickListener {
  private final DepositActivity.PaymentTypeHolder holder;

  public NewVisaButtonListener(DepositActivity.PaymentTypeHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // Only DEFAULT mode reacts, so a tap in any other payment mode does nothing.
    if (DepositActivity.getPaymentMode(holder.activity) == DepositActivity.PaymentMode.DEFAULT) {
      holder.activity.animateTransition(DepositActivity.TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
      // The transition starts before the mode changes.
      holder.activity.applyPaymentMode(DepositActivity.PaymentMode.NEW_VISA);
    }
  }
}
