package com.lanravo.android.client.ui;

import android.os.Bundle;

import com.lanravo.BackClickListener;
import com.lanravo.OpenEmailClickListener;
import com.lanravo.OpenInviteClickListener;

/** Invites friends to be the player's gamers: from the contacts or by email; or not now. */
public class GamersFirstUseDialogActivity extends LanravoBaseActivity {
    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_gamers_first_use"));
        findViewByName("lanravoGamersFirstUseInvite").setOnClickListener(new OpenInviteClickListener(this));
        findViewByName("lanravoGamersFirstUseEmail").setOnClickListener(new OpenEmailClickListener(this));
        findViewByName("lanravoGamersFirstUseBack").setOnClickListener(new BackClickListener(this));
    }
}
