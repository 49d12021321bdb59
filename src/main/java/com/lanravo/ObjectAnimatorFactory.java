package com.lanravo;

import android.animation.ObjectAnimator;

/** An animation of one property of a view. */
public final class ObjectAnimatorFactory extends AnimatorBuilder {
  private final ObjectAnimator animator;

  private ObjectAnimatorFactory(ObjectAnimator animator) {
    this.animator = animator;
  }

  public static ObjectAnimatorFactory ofFloat(Object target, String property, float... values) {
    return new ObjectAnimatorFactory(ObjectAnimator.ofFloat(target, property, values));
  }

  public void setDuration(long duration) {
    animator.setDuration(duration);
  }

  /** -1 repeats until cancelled. */
  public void setRepeatCount(int count) {
    animator.setRepeatCount(count);
  }

  /** 2 plays each repeat backwards. */
  public void setRepeatMode(int mode) {
    animator.setRepeatMode(mode);
  }

  public void start() {
    animator.start();
  }

  public void cancel() {
    animator.cancel();
  }

  // cash screens: the animation the deposit and PIN screens' listeners follow
  @Override
  android.animation.Animator getAnimator() {
    return animator;
  }
}
