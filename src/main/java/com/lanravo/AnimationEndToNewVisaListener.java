package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Portrait: once the new card form has faded out, the amount and payment type come back. */
public final class AnimationEndToNewVisaListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public AnimationEndToNewVisaListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.NewVisaHolder newVisa = DepositActivity.getNewVisaHolder(activity);
    newVisa.hideNewVisa();
    newVisa.container.setAlpha(1f);
    DepositActivity.getAmountHolder(activity).container.setVisibility(View.VISIBLE);
    DepositActivity.getPaymentTypeHolder(activity).container.setVisibility(View.VISIBLE);
  }
}
