package com.lanravo;

import android.animation.Animator;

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

  public void start() {
    animator.start();
  }

  public void cancel() {
    animator.cancel();
  }
}
