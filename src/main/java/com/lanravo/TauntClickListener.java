package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;
import com.lanravo.android.client.ui.TauntActivity;

/** On the player's own profile, the taunt opens the taunts, which answer with the taunt chosen. */
public final class TauntClickListener implements View.OnClickListener {
    private final ProfileActivity activity;
    private final int requestCode;

    public TauntClickListener(ProfileActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        GamerProfile profile = ProfileActivity.getProfile(this.activity);
        if (profile != null && this.activity.isOwnProfile()) {
            Intent intent = new Intent(this.activity, TauntActivity.class);
            intent.putExtra("PublicProfileParcelable", profile);
            this.activity.startActivityForResult(intent, this.requestCode);
        }
    }
}
