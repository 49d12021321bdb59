/*
 * Success callback for the taunt purchase request: it records the purchase event, closes the
 * confirm and progress dialogs, then updates the current user from the response's user object and
 * saves it. After that it refreshes the activity's view tracker, activates the purchased taunt and
 * reloads the taunt list.
 */
package com.lanravo;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

import org.json.JSONObject;

final class TauntPurchaseSuccessHandler implements Handler.Callback
{
    private TauntPurchaseClickListener purchaseListener;
    private DialogInterface dialog;

    TauntPurchaseSuccessHandler(TauntPurchaseClickListener purchaseListener, DialogInterface dialog)
    {
        this.purchaseListener = purchaseListener;
        this.dialog = dialog;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        TauntActivity.trackEvent(this.purchaseListener.itemClickListener.activity, "Taunt Purchase");
        
        // Dismissal failures are swallowed so the user update below still runs.
        try
        {
            this.dialog.dismiss();
            TauntActivity.getProgressDialog(this.purchaseListener.itemClickListener.activity).dismiss();
        }
        catch (Exception e)
        {
        }
        
        // The message object must be a JSONObject, or the cast throws before the user is updated.
        JSONObject response = (JSONObject)msg.obj;
        this.purchaseListener.itemClickListener.activity.getCurrentUser().fromJson(Analytics.getJSONObject(response, "user"));
        this.purchaseListener.itemClickListener.activity.getCurrentUser().save(this.purchaseListener.itemClickListener.activity);
        this.purchaseListener.itemClickListener.activity.getViewTracker().refresh();
        TauntActivity.activateTaunt(this.purchaseListener.itemClickListener.activity, this.purchaseListener.taunt); 
        TauntActivity.reloadTaunts(this.purchaseListener.itemClickListener.activity);
        return false;
    }
}
