package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Portrait: once the amount and payment type have faded out, the new card form takes their place. */
public final class DefaultTransitionEndListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public DefaultTransitionEndListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.AmountHolder amount = DepositActivity.getAmountHolder(activity);
    DepositActivity.PaymentTypeHolder paymentType = DepositActivity.getPaymentTypeHolder(activity);
    amount.container.setVisibility(View.GONE);
    amount.container.setAlpha(1f);
    paymentType.container.setVisibility(View.GONE);
    paymentType.container.setAlpha(1f);
    DepositActivity.getNewVisaHolder(activity).showNewVisa();
  }
}
