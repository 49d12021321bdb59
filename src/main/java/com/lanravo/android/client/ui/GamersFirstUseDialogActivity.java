/*
 * A dialog-style screen that explains how to invite gamers. Its three buttons are wired to
 * listeners for going back, opening the single e-mail invite and opening the contacts invite.
 * GamersActivity opens it from its invite button and on a user's first visit.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;

import com.lanravo.BackClickListener;
import com.lanravo.OpenEmailClickListener;
import com.lanravo.OpenInviteClickListener;

/** How to invite gamers: by e-mail or from the contacts. */
public class GamersFirstUseDialogActivity extends LanravoBaseActivity {
    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_gamers_first_use"));
        findViewByName("lanravoGamersFirstUseBack").setOnClickListener(new BackClickListener(this));
        findViewByName("lanravoGamersFirstUseEmail").setOnClickListener(new OpenEmailClickListener(this));
        findViewByName("lanravoGamersFirstUseInvite").setOnClickListener(new OpenInviteClickListener(this));
    }
}
