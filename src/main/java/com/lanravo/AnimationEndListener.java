package com.lanravo;

import com.lanravo.android.client.ui.CashPinActivity;

/** When the PIN dialog has faded out, the next step is shown (and fades in). */
public final class AnimationEndListener implements AnimatorBuilder.ViewTransitionListener {
  private final CashPinActivity activity;
  private final CashPinActivity.PinMode mode;

  public AnimationEndListener(CashPinActivity activity, CashPinActivity.PinMode mode) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void onTransitionStart(AnimatorBuilder builder) {
  }

  @Override
  public void onTransitionEnd(AnimatorBuilder builder) {
    CashPinActivity.endTransition(activity, false);
    CashPinActivity.showStepOf(activity, mode);
  }
}
