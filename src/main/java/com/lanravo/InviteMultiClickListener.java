/*
 * Sends one invite request for every player listed on the multi-recipient email screen. It shows a
 * non-cancelable progress dialog and collects each player's extra into a list of emails. After
 * logging a submit event, it sends the request with success and error callbacks that both close
 * the dialog. It then attaches a cancel listener bound to the returned request id.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.view.View;

import com.lanravo.android.client.ui.GamersEmailMultiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the send button in {@link GamersEmailMultiActivity}.
 * @see GamersEmailMultiActivity
 */
public final class InviteMultiClickListener implements View.OnClickListener {
    /**
     * Package-visible so the success, error and cancel helpers built here can reach the activity.
     */
    final GamersEmailMultiActivity activity;
    
    public InviteMultiClickListener(GamersEmailMultiActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        CharSequence loadingText = this.activity.getString(this.activity.getLanravoResources()
                    .getResourceId("lanravo_i10_gamers_invite_success_multi"));
        ProgressDialog dialog = ProgressDialog.show(this.activity, null, loadingText);
        dialog.setCancelable(false);

        List<String> emails = new ArrayList<String>();
        // Each player contributes its extra value as an address; a screen with no players sends an
        // empty list.
        for (PlayerInfo contact : (List<PlayerInfo>) GamersEmailMultiActivity.getPlayers(this.activity)) {
            emails.add(contact.extra);
        }
        InviteMultiSuccessHandler success = new InviteMultiSuccessHandler(this, dialog);
        InviteMultiErrorHandler error = new InviteMultiErrorHandler(this, dialog);

        Analytics.trackEvent(this.activity.getLanravoResources(), this.activity, "Invite Gamers Submit", null);
        int requestId = AuthTokenStore.sendInviteMulti(this.activity.getNetworkTaskManager(), this.activity.getCurrentUser(),
                emails, success, error);
        // Attached after sending because the listener needs the request id that the send returns.
        dialog.setOnCancelListener(new InviteCancelListener(this, requestId));
    }
}
