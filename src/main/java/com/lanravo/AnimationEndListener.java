/*
 * Runs when an animation on a CashPinActivity ends: it ends the screen's transition and then shows
 * the PIN step given at construction, so that step appears only after the animation has finished.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lanravo.android.client.ui.CashPinActivity;

/** Once the PIN dialog faded out, the next step shows. */
public final class AnimationEndListener extends AnimatorListenerAdapter {
  private final CashPinActivity activity;
  /**
   * The PIN step to show once the animation ends. It is fixed for the listener's life.
   */
  private final CashPinActivity.PinMode mode;

  public AnimationEndListener(CashPinActivity activity, CashPinActivity.PinMode mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    CashPinActivity.endTransition(activity, false);
    CashPinActivity.showStepOf(activity, mode);
  }
}
