/*
 * Cancels the multi-invite network request when its progress dialog is canceled, then closes the
 * dialog.
 */
package com.lanravo;

import android.content.DialogInterface;

final class InviteCancelListener implements DialogInterface.OnCancelListener {
    private InviteMultiClickListener outer;
    /**
     * Captured at construction, unlike the profile cancel listeners, which read their id from the
     * activity.
     */
    private int requestId;

    InviteCancelListener(InviteMultiClickListener outer, int requestId) {
        this.outer = outer;
        this.requestId = requestId;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        this.outer.activity.getNetworkTaskManager().cancelTask(this.requestId);
        try {
            dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
    }
}
