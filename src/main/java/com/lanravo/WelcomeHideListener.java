/*
 * Sets TournamentInfoActivity's sign-up bonus view to GONE only when the animation it listens to
 * ends, so the view stays visible while it animates out; start and repeat do nothing.
 */
package com.lanravo;

import android.view.View;
import android.view.animation.Animation;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The welcome is gone once its animation ends. */
public final class WelcomeHideListener implements Animation.AnimationListener {
  private final TournamentInfoActivity activity;

  public WelcomeHideListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    TournamentInfoActivity.getSignupBonusView(activity).setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
