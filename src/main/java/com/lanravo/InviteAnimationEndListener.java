/*
 * Restores the invite screen's layout when the contacts list animation finishes. The list
 * container goes back to filling its parent with no margins, and the footer is taken out of
 * layout. This undoes what InviteAnimationStartListener sets at the start.
 */
package com.lanravo;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lanravo.android.client.ui.GamersInviteActivity;

/**
 * Handles the end of the contacts list animation on {@link GamersInviteActivity}.
 * @see GamersInviteActivity
 */
public final class InviteAnimationEndListener implements Animation.AnimationListener {
    private GamersInviteActivity activity;
    
    public InviteAnimationEndListener(GamersInviteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Clears the bottom margin that was added when the animation started.
        params.setMargins(0, 0, 0, 0);
        GamersInviteActivity.getListContainer(this.activity).setLayoutParams(params);
        // GONE rather than INVISIBLE, so the footer takes no space once the margin is gone.
        GamersInviteActivity.getFooterView(this.activity).setVisibility(View.GONE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationStart(Animation animation) {}
}
