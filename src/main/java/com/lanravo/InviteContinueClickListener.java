/*
 * Moves on from the invite contact picker, choosing the next screen by how many contacts are
 * selected. With two or more, it opens the multi-recipient email screen with the whole list. With
 * exactly one, it opens the single email screen with that contact's address. With none, nothing
 * happens.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.GamersEmailActivity;
import com.lanravo.android.client.ui.GamersEmailMultiActivity;
import com.lanravo.android.client.ui.GamersInviteActivity;

import java.util.ArrayList;

/**
 * Handles clicks on the continue button on {@link GamersInviteActivity}.
 * @see GamersInviteActivity
 */
public final class InviteContinueClickListener implements View.OnClickListener {
    private GamersInviteActivity activity;
    
    public InviteContinueClickListener(GamersInviteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The cast requires the adapter to return an ArrayList, because
        // putParcelableArrayListExtra accepts only that type.
        ArrayList<PlayerInfo> contacts =
                (ArrayList<PlayerInfo>) GamersInviteActivity.getInviteAdapter(this.activity).getSelectedContacts();
        if (contacts.size() > 1) {
            Intent intent = new Intent(this.activity, GamersEmailMultiActivity.class);
            intent.putParcelableArrayListExtra("contacts", contacts);
            this.activity.startActivity(intent);
        } else if (contacts.size() == 1) {
            Intent intent = new Intent(this.activity, GamersEmailActivity.class);
            // Only the address held in extra is passed, not the PlayerInfo itself.
            intent.putExtra("emailAddr", contacts.get(0).extra);
            this.activity.startActivity(intent);
        }
    }
}
