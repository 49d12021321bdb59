package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Portrait: once the new card form has faded out, the amount and payment type come back. */
public final class AnimationEndToNewVisaListener implements AnimatorBuilder.ViewTransitionListener {
  private final DepositActivity activity;

  public AnimationEndToNewVisaListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTransitionStart(AnimatorBuilder builder) {

  }

  @Override
  public void onTransitionEnd(AnimatorBuilder builder) {
    DepositActivity.NewVisaHolder newVisa = DepositActivity.getNewVisaHolder(activity);
    newVisa.hideNewVisa();
    newVisa.container.setAlpha(1f);
    DepositActivity.getAmountHolder(activity).container.setVisibility(View.VISIBLE);
    DepositActivity.getPaymentTypeHolder(activity).container.setVisibility(View.VISIBLE);
  }
}
