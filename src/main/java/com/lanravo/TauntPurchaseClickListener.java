/*
 * Confirm-button listener for a taunt purchase: it shows a progress dialog, then sends a purchase
 * request for the selected taunt through the activity's network task manager. The success and
 * error handlers both receive this listener and the confirm dialog, so they can reach the
 * activity, dismiss both dialogs and, on success, activate the taunt.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lanravo.android.client.ui.TauntActivity;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

final class TauntPurchaseClickListener implements DialogInterface.OnClickListener
{
    final TauntItemClickListener itemClickListener;
    final Taunt taunt;

    TauntPurchaseClickListener(TauntItemClickListener itemClickListener, Taunt selected)
    {
        this.itemClickListener = itemClickListener;
        this.taunt = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        TauntPurchaseSuccessHandler success = new TauntPurchaseSuccessHandler(this, dialog);
        TauntPurchaseErrorHandler error = new TauntPurchaseErrorHandler(this, dialog);
        // The progress dialog is stored on the activity because both handlers fetch it from there
        // to dismiss it.
        TauntActivity.setProgressDialog(this.itemClickListener.activity, ProgressDialog.show(
            this.itemClickListener.activity,
            null,
            this.itemClickListener.activity.getLanravoResources().getResourceString("lanravo_i4_purchasing")));
        NetworkTaskManager service = this.itemClickListener.activity.getNetworkTaskManager();
        // The id comes from the activity's selected taunt, not the taunt field; the item click
        // listener sets both to the same taunt before showing this dialog.
        int tauntId = TauntActivity.getSelectedTaunt(this.itemClickListener.activity).tauntId;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("format", "json");
        params.put("tauntId", tauntId);
        Analytics.sendTaskRequest(service, NetworkTaskManager.RequestType.TAUNTS_PURCHASE, params, success, error, null);
    }
}
