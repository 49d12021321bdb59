/*
 * Handles a tap on DepositActivity's overlay by moving from the default payment mode to entering a
 * new card.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** From the offers, a tap here opens the card entry. */
public final class SubmitOverlayClickListener implements View.OnClickListener {
  private final DepositActivity activity;

  public SubmitOverlayClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Only DEFAULT mode acts on the tap, so a tap in any other mode does nothing and the
    // transition is not replayed. The animation starts before the mode changes.
    if (DepositActivity.getPaymentMode(activity) == DepositActivity.PaymentMode.DEFAULT) {
      activity.animateTransition(DepositActivity.TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
      activity.applyPaymentMode(DepositActivity.PaymentMode.NEW_VISA);
    }
  }
}
