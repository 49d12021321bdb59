package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.GamersInviteActivity;

/**
 * Handles clicks on the "send" button on {@link GamersInviteActivity}.
 * @see GamersInviteActivity
 */
public final class InviteSendClickListener implements View.OnClickListener {
    private GamersInviteActivity activity;
    
    public InviteSendClickListener(GamersInviteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Sending is handled by the invite adapter.
        GamersInviteActivity.getInviteAdapter(this.activity).send();
    }
}
