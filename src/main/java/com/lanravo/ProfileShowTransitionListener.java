/*
 * Makes the profile overlay visible when a transition animation starts; ProfileTransitionListener
 * hides it again when one ends.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Shows the overlay when a transition on {@link ProfileActivity} starts.
 * @see ProfileActivity
 */
public final class ProfileShowTransitionListener extends AnimatorListenerAdapter {
    private ProfileActivity activity;
    
    public ProfileShowTransitionListener(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        // Only onAnimationStart is overridden; the other callbacks keep the adapter's empty
        // defaults.
        ProfileActivity.getViews(this.activity).overlay.setVisibility(View.VISIBLE);
    }
}
