package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Shows the overlay when a transition on {@link ProfileActivity} starts.
 * @see ProfileActivity
 */
public final class ProfileShowTransitionListener implements AnimatorBuilder.ViewTransitionListener {
    private ProfileActivity activity;
    
    public ProfileShowTransitionListener(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTransitionStart(AnimatorBuilder builder) {
        // The overlay is made visible when the transition starts; ProfileTransitionListener hides
        // it again.
        ProfileActivity.getViews(this.activity).overlay.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTransitionEnd(AnimatorBuilder builder) {}
    @Override
    public void onTransitionReset() {}
}
