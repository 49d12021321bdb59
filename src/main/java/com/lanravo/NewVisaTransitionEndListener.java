package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Landscape: the new card form shows while the amounts slide away. */
public final class NewVisaTransitionEndListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public NewVisaTransitionEndListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    DepositActivity.getNewVisaHolder(activity).showNewVisa();
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    DepositActivity.getAmountListContainer(activity).setVisibility(View.INVISIBLE);
    DepositActivity.getDetailsContainer(activity).setVisibility(View.INVISIBLE);
  }
}
