/*
 * Success callback for the remove-from-gamers request: clears the noted flag, closes the progress
 * dialog, shows a short toast naming the gamer and redraws the profile buttons.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravo.android.client.ui.ProfileActivity;

final class RemoveGamerSuccessHandler implements Handler.Callback {
    private ProgressDialog dialog;
    private RemoveGamerClickListener outer;

    RemoveGamerSuccessHandler(RemoveGamerClickListener outer, ProgressDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // Cleared before showButtons runs at the end, so the redrawn buttons reflect the removal.
        ProfileActivity.setNoted(this.outer.activity, false);
        try {
            this.dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}

        // Same gamer id as the loading text, here formatted into the "removed" string resource.
        CharSequence successText = MoneyFormatter.format(this.outer.activity,
                this.outer.activity.getLanravoResources().getResourceId("lanravo_i10_gamers_removed"),
                ProfileActivity.getProfile(this.outer.activity).gamerId);
        Toast.makeText(this.outer.activity, successText, Toast.LENGTH_SHORT).show();

        this.outer.activity.showButtons();
        return true;
    }
    
}
