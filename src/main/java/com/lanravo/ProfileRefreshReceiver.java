package com.lanravo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Broadcast receiver that refreshes {@link ProfileActivity} when it receives an intent.
 * @see ProfileActivity
 */
public final class ProfileRefreshReceiver extends BroadcastReceiver {
    private ProfileActivity activity;
    
    public ProfileRefreshReceiver(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers a refresh; the intent's action and extras are ignored.
        this.activity.refresh();
    }
}
