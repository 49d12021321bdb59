/*
 * Once the animator it is attached to ends, hides the deposit screen's amount and payment-type
 * containers and shows the new card entry in their place, reaching each holder through
 * DepositActivity's static accessors.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** The offers faded out (portrait): the card entry shows in their place. */
public final class DefaultTransitionEndListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public DefaultTransitionEndListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.getAmountHolder(activity).container.setVisibility(View.GONE);
    DepositActivity.getPaymentTypeHolder(activity).container.setVisibility(View.GONE);
    DepositActivity.getNewVisaHolder(activity).showNewVisa();
    // Alpha is set to 1 after showNewVisa, so the card entry is drawn fully opaque whatever alpha
    // it had before.
    DepositActivity.getNewVisaHolder(activity).container.setAlpha(1f);
  }
}
