package com.lanravo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.client.ui.LanravoDialogActivity;

/** The invitations went out (the screen closes) or failed (the server's message is shown). */
public final class InviteSentHandler implements Handler.Callback {
    private final LanravoBaseActivity activity;
    private final boolean sent;

    public InviteSentHandler(LanravoBaseActivity activity, boolean sent) {
        this.activity = activity;
        this.sent = sent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (sent) {
            Toast.makeText(activity, activity.getResourceString("lanravo_i10_gamers_invite_success_multi"), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            LanravoDialogActivity.showError(activity, msg.what, String.valueOf(msg.obj));
        }
        return true;
    }
}
