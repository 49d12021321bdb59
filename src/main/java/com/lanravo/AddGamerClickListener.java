/*
 * Starts an add-to-gamers request for the profile shown on ProfileActivity. It logs the click and
 * shows a cancelable progress dialog naming the gamer. It then sends the request with success and
 * error callbacks that both close that same dialog. Finally it stores the returned request id on
 * the activity, where the cancel listener reads it back.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.view.View;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Handles when an add to gamers button is tapped on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class AddGamerClickListener implements View.OnClickListener {
    /**
     * Package-visible so the success, error and cancel helpers can reach the activity through
     * their outer reference.
     */
    final ProfileActivity activity;
    
    public AddGamerClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.trackScreen(activity, "Profile: Click Add Gamer");
        CharSequence loadingText = MoneyFormatter.format(this.activity,
                this.activity.getLanravoResources().getResourceId("lanravo_i10_gamers_add"),
                ProfileActivity.getProfile(this.activity).gamerId);
        ProgressDialog dialog = ProgressDialog.show(this.activity, null, loadingText);

        // Cancelable, so backing out of the dialog runs the AddGamerCancelListener attached below.
        dialog.setCancelable(true);
        AddGamerSuccessHandler success = new AddGamerSuccessHandler(this, dialog);
        AddGamerErrorHandler error = new AddGamerErrorHandler(this, dialog);
        //Request Add to Gamers
        int requestId = Analytics.sendAddGamer(this.activity.getNetworkTaskManager(),
                this.activity.getCurrentUser(), ProfileActivity.getProfile(this.activity).gamerId, success, error);
        // Stored before the cancel listener is attached, so that listener can look up this
        // request's id when it runs.
        ProfileActivity.setAddRequestId(this.activity, requestId);
        dialog.setOnCancelListener(new AddGamerCancelListener(this));
        dialog.show();
    }

}
