/*
 * Animator listener for the end of the slide to the new-card entry. It hides the amount list and
 * the details, then shows the card entry held by the activity.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** The offers slid away (landscape): the card entry shows. */
public final class NewVisaTransitionEndListener extends AnimatorListenerAdapter {
  private final DepositActivity activity;

  public NewVisaTransitionEndListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // INVISIBLE hides both panels but keeps the space they take in the layout, which GONE would
    // release.
    DepositActivity.getAmountListContainer(activity).setVisibility(View.INVISIBLE);
    DepositActivity.getDetailsContainer(activity).setVisibility(View.INVISIBLE);
    DepositActivity.getNewVisaHolder(activity).showNewVisa();
  }
}
