/*
 * Runs when an animation on DepositActivity ends. It hides the new-card entry and shows the amount
 * and payment-type containers, and it resets each of the three containers to alpha 1.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** The card entry faded out (portrait): the offers are back. */
public final class AnimationEndToNewVisaListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public AnimationEndToNewVisaListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.getNewVisaHolder(activity).hideNewVisa();
    // Restores full opacity, so the hidden container does not keep the alpha the animation left it
    // at if it is shown again later.
    DepositActivity.getNewVisaHolder(activity).container.setAlpha(1f);
    DepositActivity.getAmountHolder(activity).container.setVisibility(View.VISIBLE);
    // Each container gets both visibility and alpha 1, because being visible alone would not undo
    // an alpha lowered by a fade.
    DepositActivity.getAmountHolder(activity).container.setAlpha(1f);
    DepositActivity.getPaymentTypeHolder(activity).container.setVisibility(View.VISIBLE);
    DepositActivity.getPaymentTypeHolder(activity).container.setAlpha(1f);
  }
}
