package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * A click listener that does nothing, used on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * The holder argument is unused.
     */
    public NoOpClickListener(ProfileActivity.AvatarHolder holder) {}
    @Override
    public void onClick(View v) {}
}
