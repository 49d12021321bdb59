package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.ProfileActivity;

import org.json.JSONObject;

/**
 * Handles the response from server containing the result of the noted check
 *  on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class NotedResponseHandler implements Handler.Callback {
    private ProfileActivity activity;
    
    public NotedResponseHandler(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to a JSONObject. A missing "noted" key counts as false.
        JSONObject body = (JSONObject) msg.obj;
        ProfileActivity.setNoted(this.activity, Analytics.getBoolean(body, "noted", false));
        // The adapters are cleared so that the noted state is shown again.
        this.activity.showButtons();
        return true;
    }
}
