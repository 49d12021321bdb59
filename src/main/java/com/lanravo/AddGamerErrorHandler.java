/*
 * Error callback for the add-to-gamers request: closes the progress dialog opened by the click,
 * then shows the text of msg.obj in an error dialog.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class AddGamerErrorHandler implements Handler.Callback {
    private ProgressDialog dialog;
    private AddGamerClickListener outer;

    AddGamerErrorHandler(AddGamerClickListener outer, ProgressDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Dismiss can throw once the activity is gone; the exception is swallowed so the error
            // dialog is still attempted.
            this.dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
        Analytics.createErrorDialog(this.outer.activity, msg.obj.toString()).show();
        return true;
    }
}
