/*
 * Prepares the invite screen when the contacts list animation starts. The list container still
 * fills its parent but gets a bottom margin, and the footer is made visible.
 * InviteAnimationEndListener reverses both steps.
 */
package com.lanravo;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lanravo.android.client.ui.GamersInviteActivity;

/**
 * Handles the start of the contacts list animation on {@link GamersInviteActivity}.
 * @see GamersInviteActivity
 */
public final class InviteAnimationStartListener implements Animation.AnimationListener {
    private GamersInviteActivity activity;
    
    public InviteAnimationStartListener(GamersInviteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The 40 dip margin is converted to pixels for the screen's density, leaving room at the
        // bottom where the footer is shown.
        params.setMargins(0, 0, 0, Analytics.dipToPixels(this.activity, 40));
        GamersInviteActivity.getListContainer(this.activity).setLayoutParams(params);
        GamersInviteActivity.getFooterView(this.activity).setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationEnd(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
