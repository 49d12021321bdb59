/*
 * Runs when an animation on DepositActivity ends. It hides the new-card entry and makes the amount
 * list and details containers visible again, which returns the screen to its offers layout.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** The card entry slid away (landscape): the offers are back. */
public final class AnimationEndToDefaultListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public AnimationEndToDefaultListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.getNewVisaHolder(activity).hideNewVisa();
    // The containers are made visible only here, so they appear once the animation has finished
    // rather than while the card entry is still moving.
    DepositActivity.getAmountListContainer(activity).setVisibility(View.VISIBLE);
    DepositActivity.getDetailsContainer(activity).setVisibility(View.VISIBLE);
  }
}
