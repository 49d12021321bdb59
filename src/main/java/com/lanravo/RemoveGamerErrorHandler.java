package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Runs when the remove-gamer request fails: closes the dialog and shows the message taken from
 * msg.obj.
 */
final class RemoveGamerErrorHandler implements Handler.Callback {
    private ProgressDialog dialog;
    private RemoveGamerClickListener outer;

    RemoveGamerErrorHandler(RemoveGamerClickListener outer, ProgressDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
        // This throws if msg.obj is null; the 401 message built in sendRemoveGamer carries
        // "Not logged in".
        Analytics.createErrorDialog(this.outer.activity, msg.obj.toString()).show();
        return true;
    }
}
