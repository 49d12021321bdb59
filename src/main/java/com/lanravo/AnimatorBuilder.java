package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An animation that can be started and followed: one property animation or a set of them. */
public abstract class AnimatorBuilder {
  /** Told when the animation starts and ends. */
  public interface ViewTransitionListener {
    void onTransitionStart(AnimatorBuilder builder);

    void onTransitionEnd(AnimatorBuilder builder);
  }

  abstract Animator getAnimator();

  public void addListener(final ViewTransitionListener listener) {
    getAnimator().addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        listener.onTransitionStart(AnimatorBuilder.this);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        listener.onTransitionEnd(AnimatorBuilder.this);
      }
    });
  }

  public void setDuration(long duration) {
    getAnimator().setDuration(duration);
  }

  public void start() {
    getAnimator().start();
  }
}
