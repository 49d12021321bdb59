package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An animation of the SDK's screens. */
public abstract class AnimatorBuilder {
  final Animator animator;

  AnimatorBuilder(Animator animator) {
    this.animator = animator;
  }

  public void setDuration(long duration) {
    animator.setDuration(duration);
  }

  public void addListener(Animator.AnimatorListener listener) {
    animator.addListener(listener);
  }

  /** Follows a transition of views: its start, its end, and a reset when it is cancelled. */
  public interface ViewTransitionListener {
    void onTransitionStart(AnimatorBuilder builder);

    void onTransitionEnd(AnimatorBuilder builder);

    void onTransitionReset();
  }

  public void addTransitionListener(final ViewTransitionListener listener) {
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        listener.onTransitionStart(AnimatorBuilder.this);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        listener.onTransitionEnd(AnimatorBuilder.this);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        listener.onTransitionReset();
      }
    });
  }

  public void start() {
    animator.start();
  }

  public void cancel() {
    animator.cancel();
  }
}
