package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Goes back when the avatar section is shown on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class AvatarBackClickListener implements View.OnClickListener {
    private ProfileActivity.AvatarHolder holder;
    
    public AvatarBackClickListener(ProfileActivity.AvatarHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        // Back is triggered only while the avatar section is showing; in any other section, taps
        // are ignored.
        if (this.holder.activity.getCurrentSection() == ProfileActivity.Section.AVATAR) {
            this.holder.activity.onBackPressed();
        }
    }
}
