package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Landscape: the amounts slide back and the new card form goes. */
public final class AnimationEndToDefaultListener implements AnimatorBuilder.ViewTransitionListener {
  private final DepositActivity activity;

  public AnimationEndToDefaultListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTransitionStart(AnimatorBuilder builder) {
    DepositActivity.getAmountListContainer(activity).setVisibility(View.VISIBLE);
    DepositActivity.getDetailsContainer(activity).setVisibility(View.VISIBLE);
  }

  @Override
  public void onTransitionEnd(AnimatorBuilder builder) {
    DepositActivity.getNewVisaHolder(activity).hideNewVisa();
  }
}
