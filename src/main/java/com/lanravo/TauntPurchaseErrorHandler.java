/*
 * Error callback for the taunt purchase request: it closes the confirm and progress dialogs, turns
 * the message's error code and text into a display string through the activity, and shows that
 * string in an error dialog.
 */
package com.lanravo;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

final class TauntPurchaseErrorHandler implements Handler.Callback
{
    private TauntPurchaseClickListener purchaseListener;
    private DialogInterface dialog;

    TauntPurchaseErrorHandler(TauntPurchaseClickListener purchaseListener, DialogInterface dialog)
    {
        this.purchaseListener = purchaseListener;
        this.dialog = dialog;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // If either dismissal throws, the exception is swallowed so the error dialog is still
        // shown.
        try
        {
            this.dialog.dismiss();
            TauntActivity.getProgressDialog(this.purchaseListener.itemClickListener.activity).dismiss();
        }
        catch (Exception e)
        {
        }
        
        TauntActivity activity = this.purchaseListener.itemClickListener.activity;
        String status = activity.getErrorMessage(msg.what, msg.obj.toString());
        int errorNumber = msg.what;
        Analytics.createErrorDialog(activity, status).show();
        return false;
    }
}
