package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Hides the overlay when a transition on {@link ProfileActivity} ends.
 * @see ProfileActivity
 */
public final class ProfileTransitionListener implements AnimatorBuilder.ViewTransitionListener {
    private ProfileActivity activity;
    
    public ProfileTransitionListener(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTransitionEnd(AnimatorBuilder builder) {
        // The overlay is hidden and its animation cleared once the transition ends, undoing
        // ProfileShowTransitionListener.
        ProfileActivity.getViews(this.activity).overlay.setVisibility(View.GONE);
        ProfileActivity.getViews(this.activity).overlay.clearAnimation();
    }
    
    @Override
    public void onTransitionReset() {}
    
    @Override
    public void onTransitionStart(AnimatorBuilder builder) {}
}
