/*
 * Logs each tap on the profile avatar, and opens the avatar section only when the profile belongs
 * to the current user.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Handles clicks on the avatar on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class AvatarClickListener implements View.OnClickListener {
    private ProfileActivity.AvatarHolder holder;
    
    public AvatarClickListener(ProfileActivity.AvatarHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        ProfileActivity.trackScreen(this.holder.activity, "Profile: Click Avatar");
        // On another player's profile the tap is only tracked and nothing else happens.
        if (this.holder.activity.isOwnProfile()) {
            this.holder.activity.showSection(ProfileActivity.Section.AVATAR);
        }
    }
}
