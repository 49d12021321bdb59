/*
 * Error callback for the multi-invite request: logs a failure event, closes the progress dialog
 * and shows the error through LanravoDialogActivity.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.LanravoDialogActivity;

final class InviteMultiErrorHandler implements Handler.Callback {
    private ProgressDialog dialog;
    private InviteMultiClickListener outer;

    InviteMultiErrorHandler(InviteMultiClickListener outer, ProgressDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        Analytics.trackEvent(this.outer.activity.getLanravoResources(), this.outer.activity, "Invite Gamers Failed", null);
        try {
            this.dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
        // Both the message's what value and the text of obj are passed on to the error display.
        LanravoDialogActivity.showError(this.outer.activity, msg.what, msg.obj.toString());
        return true;
    }
}
