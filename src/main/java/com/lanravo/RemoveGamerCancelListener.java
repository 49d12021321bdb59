/*
 * Cancels the pending remove-from-gamers request when the user backs out of its progress dialog,
 * then closes that dialog.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.ProfileActivity;

final class RemoveGamerCancelListener implements DialogInterface.OnCancelListener {
    private RemoveGamerClickListener outer;

    RemoveGamerCancelListener(RemoveGamerClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The request id is read from the activity at cancel time, where RemoveGamerClickListener
        // stored it.
        this.outer.activity.getNetworkTaskManager().cancelTask(ProfileActivity.getRemoveRequestId(this.outer.activity));
        try {
            dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
    }
}
