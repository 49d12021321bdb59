package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Portrait: once the amount and payment type have faded out, the new card form takes their place. */
public final class DefaultTransitionEndListener implements AnimatorBuilder.ViewTransitionListener {
  private final DepositActivity activity;

  public DefaultTransitionEndListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTransitionStart(AnimatorBuilder builder) {

  }

  @Override
  public void onTransitionEnd(AnimatorBuilder builder) {
    DepositActivity.AmountHolder amount = DepositActivity.getAmountHolder(activity);
    DepositActivity.PaymentTypeHolder paymentType = DepositActivity.getPaymentTypeHolder(activity);
    amount.container.setVisibility(View.GONE);
    amount.container.setAlpha(1f);
    paymentType.container.setVisibility(View.GONE);
    paymentType.container.setAlpha(1f);
    DepositActivity.getNewVisaHolder(activity).showNewVisa();
  }
}
