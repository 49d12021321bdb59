/*
 * Success callback for the add-to-gamers request: marks the profile as noted, closes the progress
 * dialog, shows a short toast naming the gamer and redraws the profile buttons.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravo.android.client.ui.ProfileActivity;

final class AddGamerSuccessHandler implements Handler.Callback {
    private ProgressDialog dialog;
    private AddGamerClickListener outer;

    AddGamerSuccessHandler(AddGamerClickListener outer, ProgressDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // The noted flag is set before showButtons runs at the end, so the redrawn buttons reflect
        // the new state.
        ProfileActivity.setNoted(this.outer.activity, true);
        try {
            this.dialog.dismiss();
        } catch (Exception e) {/*Activity may have been destroyed. Swallow exception.*/}

        // Same gamer id as the loading text, here formatted into the "added" string resource.
        CharSequence successText = MoneyFormatter.format(this.outer.activity,
                this.outer.activity.getLanravoResources().getResourceId("lanravo_i10_gamers_added"),
                ProfileActivity.getProfile(this.outer.activity).gamerId);
        Toast.makeText(this.outer.activity, successText, Toast.LENGTH_SHORT).show();

        this.outer.activity.showButtons();
        return true;
    }
    
}
