/*
 * Hides TournamentInfoActivity's get-started underlay when the animation it listens to ends; the
 * start and repeat callbacks do nothing.
 */
package com.lanravo;

import android.view.View;
import android.view.animation.Animation;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The welcome's underlay is gone once its animation ends. */
public final class UnderlayHideListener implements Animation.AnimationListener {
  private final TournamentInfoActivity activity;

  public UnderlayHideListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // GONE rather than INVISIBLE, so the underlay also stops taking layout space.
    TournamentInfoActivity.getGetStartedUnderlay(activity).setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
