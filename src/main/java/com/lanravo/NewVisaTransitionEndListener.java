package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** Landscape: the new card form shows while the amounts slide away. */
public final class NewVisaTransitionEndListener implements AnimatorBuilder.ViewTransitionListener {
  private final DepositActivity activity;

  public NewVisaTransitionEndListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTransitionStart(AnimatorBuilder builder) {
    DepositActivity.getNewVisaHolder(activity).showNewVisa();
  }

  @Override
  public void onTransitionEnd(AnimatorBuilder builder) {
    DepositActivity.getAmountListContainer(activity).setVisibility(View.INVISIBLE);
    DepositActivity.getDetailsContainer(activity).setVisibility(View.INVISIBLE);
  }
}
