/*
 * Hides the profile overlay when a transition animation ends, pairing with
 * ProfileShowTransitionListener, which shows it at the start.
 */
package com.lanravo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Hides the overlay when a transition on {@link ProfileActivity} ends.
 * @see ProfileActivity
 */
public final class ProfileTransitionListener extends AnimatorListenerAdapter {
    private ProfileActivity activity;
    
    public ProfileTransitionListener(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        ProfileActivity.getViews(this.activity).overlay.setVisibility(View.GONE);
        // After hiding, clearAnimation drops any view animation still set on the overlay.
        ProfileActivity.getViews(this.activity).overlay.clearAnimation();
    }
}
