/*
 * Reports a failed profile request by showing msg.obj's text in an error dialog, then redraws the
 * profile buttons.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Handles profile server response errors on {@link ProfileActivity}.
 * @see ProfileActivity
 */
public final class ProfileErrorHandler implements Handler.Callback {
    private ProfileActivity activity;
    
    public ProfileErrorHandler(ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        Analytics.createErrorDialog(this.activity, msg.obj.toString()).show();
        // Runs on every error, after the dialog is shown.
        this.activity.showButtons();
        return true;
    }
}
