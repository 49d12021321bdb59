/*
 * Opens the email invite screen from the gamers first-use dialog when the button is tapped.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.GamersEmailActivity;
import com.lanravo.android.client.ui.GamersFirstUseDialogActivity;

/**
 * Opens {@link GamersEmailActivity} from {@link GamersFirstUseDialogActivity}.
 * @see GamersFirstUseDialogActivity
 */
public final class OpenEmailClickListener implements View.OnClickListener {
    private GamersFirstUseDialogActivity activity;
    
    public OpenEmailClickListener(GamersFirstUseDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // No emailAddr extra is set here, unlike the single-contact path from the invite picker,
        // and the dialog activity is not finished.
        this.activity.startActivity(new Intent(this.activity, GamersEmailActivity.class));
    }
}
