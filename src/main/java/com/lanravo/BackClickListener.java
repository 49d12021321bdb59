package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.GamersFirstUseDialogActivity;

/**
 * Handles clicks on the back button on {@link GamersFirstUseDialogActivity}.
 * @see GamersFirstUseDialogActivity
 */
public final class BackClickListener implements View.OnClickListener {
    private GamersFirstUseDialogActivity activity;
    
    public BackClickListener(GamersFirstUseDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Behaves the same as the system back key.
        this.activity.onBackPressed();
    }
}
