package com.lanravo.android.client.ui;

import android.os.Bundle;

/** Tells the player that cash play is not open on a rooted device; one button closes it. */
public class RootDialogActivity extends LanravoDialogActivity {
    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        title = getString(getLanravoResources().getResourceId("lanravo_root_dialog_title"));
        message = getString(getLanravoResources().getResourceId("lanravo_root_dialog_message"));
        hideNegativeButton = true;
    }
}
