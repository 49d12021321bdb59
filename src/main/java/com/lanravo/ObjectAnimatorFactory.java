package com.lanravo;

import android.animation.ObjectAnimator;

/** An animation of one property of a view. */
public final class ObjectAnimatorFactory extends AnimatorBuilder {

  private ObjectAnimatorFactory(ObjectAnimator animator) {
    super(animator);
  }

  public static ObjectAnimatorFactory ofFloat(Object target, String property, float... values) {
    return new ObjectAnimatorFactory(ObjectAnimator.ofFloat(target, property, values));
  }

  /** -1 repeats until cancelled. */
  public void setRepeatCount(int count) {
    ((ObjectAnimator) animator).setRepeatCount(count);
  }

  /** 2 plays each repeat backwards. */
  public void setRepeatMode(int mode) {
    ((ObjectAnimator) animator).setRepeatMode(mode);
  }
}
