/*
 * Starts a remove-from-gamers request for the profile on ProfileActivity. It logs the click and
 * shows a cancelable progress dialog naming the gamer. It sends the request with success and error
 * callbacks that share that dialog. It stores the request id on the activity for
 * RemoveGamerCancelListener and attaches that listener. sendRemoveGamer builds the request, and
 * when no user is logged on it reports an error without sending anything.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles when a remove gamer button is tapped on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class RemoveGamerClickListener implements View.OnClickListener {
    /**
     * Package-visible so the success, error and cancel helpers can reach the activity through
     * their outer reference.
     */
    final ProfileActivity activity;
    
    public RemoveGamerClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.trackScreen(this.activity, "Profile: Click Remove Gamer");
        CharSequence loadingText = MoneyFormatter.format(this.activity,
                this.activity.getLanravoResources().getResourceId("lanravo_i10_gamers_remove"),
                ProfileActivity.getProfile(this.activity).gamerId);
        ProgressDialog dialog = ProgressDialog.show(this.activity, null, loadingText);

        // Cancelable, so backing out of the dialog runs the RemoveGamerCancelListener attached
        // below.
        dialog.setCancelable(true);
        RemoveGamerSuccessHandler success = new RemoveGamerSuccessHandler(this, dialog);
        RemoveGamerErrorHandler error = new RemoveGamerErrorHandler(this, dialog);
        int requestId = sendRemoveGamer(this.activity.getNetworkTaskManager(),
                this.activity.getCurrentUser(), ProfileActivity.getProfile(this.activity).gamerId, success, error);
        // Stored before the cancel listener is attached, so that listener can read this request's
        // id.
        ProfileActivity.setRemoveRequestId(this.activity, requestId);
        dialog.setOnCancelListener(new RemoveGamerCancelListener(this));
        dialog.show();
    }
    
    /**
     * Returns the id that sendFilteredRequest assigns, or 0 when user is null. In that case
     * onError runs at once on the calling thread, before onClick stores the id.
     */
    private static int sendRemoveGamer(NetworkTaskManager manager, User user, String gamerId,
            Handler.Callback onSuccess, Handler.Callback onError) {
        if (user == null) {
            // Not logged on: report 401 without sending a request
            Message msg = new Message();
            msg.what = 401;
            // The message carries its text in obj, which the error handler shows.
            msg.obj = "Not logged in";
            onError.handleMessage(msg);
            // The 0 returned here is still stored by onClick as the remove request id.
            return 0;
        }

        // The map carries the remove command, the user's username and the target gamer id for the
        // GAMERS_REMOVE request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "remove");
        params.put("username", user.username);
        params.put("gamerId", gamerId);
        return Analytics.sendFilteredRequest(NetworkTaskManager.RequestType.GAMERS_REMOVE, manager, params, onSuccess, onError);
    }
    
}
