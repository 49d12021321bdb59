/*
 * Receives the profile load result for ProfileActivity. onFailure and onResult both finish the
 * loader first. A successful result with a body parses the "profile" object, then stores, shows
 * and tracks it. It also downloads the avatar when there is a URL, copies that URL to the current
 * user on their own profile, and binds the profile. onFinished repeats only the parse, store and
 * bind steps.
 */
package com.lanravo;

import com.lanravo.android.client.ui.ProfileActivity;

import org.json.JSONObject;

public final class ProfileLoadCallback implements NetworkCallbacks.NetworkCallback {
    private ProfileActivity activity;
    
    public ProfileLoadCallback(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int id, String message) {
        this.activity.getLoader().finish();
        // onFailure passes true here, while an unsuccessful response in onResult passes false;
        // handleErrorResponse decides what the flag changes.
        this.activity.handleErrorResponse(id, message, true);
    }

    @Override
    public void onResult(int id, NetworkResponse response) {
        this.activity.getLoader().finish();
        if (response.success) {
            JSONObject body = (JSONObject) response.data;
            // A successful response with no body changes nothing beyond finishing the loader.
            if (body != null) {
                ProfileActivity.setProfile(this.activity,
                        new GamerProfile(Analytics.getJSONObject(body, "profile")));
                ProfileActivity.showProfile(this.activity, ProfileActivity.getProfile(this.activity));
                ProfileActivity.trackScreen(this.activity, "Profile: Loaded From Server");

                // Without an avatar URL no download starts, and the avatar view keeps whatever it
                // already shows.
                if (ProfileActivity.getProfile(this.activity).avatarUrl != null) {
                    new ImageDownloadTask(ProfileActivity.getProfile(this.activity).avatarUrl,
                            ProfileActivity.getViews(this.activity).avatar).execute();
                }
                
                if (this.activity.isOwnProfile()) {
                    // Saved even when avatarUrl is null, in which case the stored picture URL
                    // becomes null.
                    this.activity.getCurrentUser().profilePictureUrl = ProfileActivity.getProfile(this.activity).avatarUrl;
                    this.activity.getCurrentUser().save(this.activity);
                }
                // Bound last, after the view, avatar and user updates above.
                this.activity.bindProfile();    
            }
        } else {
            this.activity.handleErrorResponse(response.code, response.message, false);
        }
    }
    
    @Override
    public void onFinished(NetworkResponse response) {
        // Nothing touches the loader or error handling here; an unsuccessful or empty response is
        // ignored.
        if (response.success) {
            JSONObject body = (JSONObject) response.data;
            if (body != null) {
                ProfileActivity.setProfile(this.activity,
                        new GamerProfile(Analytics.getJSONObject(body, "profile")));
                this.activity.bindProfile();
            }
        }
    }
}
