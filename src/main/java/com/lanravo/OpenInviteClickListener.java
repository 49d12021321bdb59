/*
 * Opens the contacts invite screen from the gamers first-use dialog when the button is tapped.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.GamersFirstUseDialogActivity;
import com.lanravo.android.client.ui.GamersInviteActivity;

/**
 * Opens {@link GamersInviteActivity} from {@link GamersFirstUseDialogActivity}.
 * @see GamersFirstUseDialogActivity
 */
public final class OpenInviteClickListener implements View.OnClickListener {
    private GamersFirstUseDialogActivity activity;
    
    public OpenInviteClickListener(GamersFirstUseDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // No extras are passed, and the dialog activity is not finished, so it stays beneath the
        // invite screen.
        this.activity.startActivity(new Intent(this.activity, GamersInviteActivity.class));
    }
}
