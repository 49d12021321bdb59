package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Landscape: the amounts slide back and the new card form goes. */
public final class AnimationEndToDefaultListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public AnimationEndToDefaultListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    DepositActivity.getAmountListContainer(activity).setVisibility(View.VISIBLE);
    DepositActivity.getDetailsContainer(activity).setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.getNewVisaHolder(activity).hideNewVisa();
  }
}
