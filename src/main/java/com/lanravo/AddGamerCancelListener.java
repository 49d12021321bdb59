/*
 * Cancels the pending add-to-gamers request when the user backs out of its progress dialog, then
 * closes that dialog.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.ProfileActivity;

final class AddGamerCancelListener implements DialogInterface.OnCancelListener {
    private AddGamerClickListener outer;

    AddGamerCancelListener(AddGamerClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The request id is read from the activity when the cancel happens, so it is the id that
        // AddGamerClickListener stored when the request was sent.
        this.outer.activity.getNetworkTaskManager().cancelTask(ProfileActivity.getAddRequestId(this.outer.activity));
        try {
            dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
    }
}
