package com.lanravo;

import android.animation.Animator;

/** Animations that play together. */
public final class AnimatorSet extends AnimatorBuilder {

  public AnimatorSet() {
    super(new android.animation.AnimatorSet());
  }

  public void playTogether(AnimatorBuilder... animations) {
    Animator[] animators = new Animator[animations.length];
    for (int i = 0; i < animations.length; i++) {
      animators[i] = animations[i].animator;
    }
    ((android.animation.AnimatorSet) animator).playTogether(animators);
  }
}
