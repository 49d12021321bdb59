/*
 * A tap to use a different card moves DepositActivity from its offers to the card entry, through
 * the activity held by the payment-type holder.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Another card than the stored one: the card entry. */
public final class ChangePaymentListener implements View.OnClickListener {
  private final DepositActivity.PaymentTypeHolder holder;

  public ChangePaymentListener(DepositActivity.PaymentTypeHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // Only DEFAULT mode reacts, so repeated taps once the card entry is shown start no new
    // transition.
    if (DepositActivity.getPaymentMode(holder.activity) == DepositActivity.PaymentMode.DEFAULT) {
      holder.activity.animateTransition(DepositActivity.TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
      holder.activity.applyPaymentMode(DepositActivity.PaymentMode.NEW_VISA);
    }
  }
}
