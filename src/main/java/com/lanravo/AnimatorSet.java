package com.lanravo;

import android.animation.Animator;

/** Animations played together. */
public final class AnimatorSet extends AnimatorBuilder {
  private final android.animation.AnimatorSet set = new android.animation.AnimatorSet();

  public void playTogether(AnimatorBuilder... builders) {
    Animator[] animators = new Animator[builders.length];
    for (int i = 0; i < builders.length; i++) {
      animators[i] = builders[i].getAnimator();
    }
    set.playTogether(animators);
  }

  @Override
  Animator getAnimator() {
    return set;
  }
}
