/*
 * Success callback for the multi-invite request. It logs a success event, closes the progress
 * dialog and shows a short confirmation toast. It then returns to GamersActivity and finishes the
 * email screen.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravo.android.client.ui.GamersActivity;

/**
 * Handles a successful email send call on {@link com.lanravo.android.client.ui.GamersEmailMultiActivity}.
 * @see com.lanravo.android.client.ui.GamersEmailMultiActivity
 */
final class InviteMultiSuccessHandler implements Handler.Callback {
    private ProgressDialog dialog;
    private InviteMultiClickListener outer;

    InviteMultiSuccessHandler(InviteMultiClickListener outer, ProgressDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Analytics.trackEvent(this.outer.activity.getLanravoResources(), this.outer.activity, "Invite Gamers Success", null);
        try {
            this.dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}
        // Reuses the string resource that the progress dialog showed while sending.
        Toast.makeText(this.outer.activity, this.outer.activity.getString(this.outer.activity.getLanravoResources()
                    .getResourceId("lanravo_i10_gamers_invite_success_multi")), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this.outer.activity, GamersActivity.class);
        // REORDER_TO_FRONT brings an existing GamersActivity in the task forward instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.outer.activity.startActivity(intent);
        // Finishing removes the email screen from the back stack once the invite has gone through.
        this.outer.activity.finish();
        return true;
    }
}
