/*
 * Opens the login dialog screen in its confirm-login mode when a view is clicked, launched through
 * the withdraw activity so that activity receives the outcome.
 */
package com.lanravo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.LoginDialogActivity;
import com.lanravo.android.client.ui.Withdraw3Activity;

public final class ConfirmLoginClickListener implements View.OnClickListener
{
    private Withdraw3Activity activity;
    private Context context;

    public ConfirmLoginClickListener(Withdraw3Activity activity, Context ctx)
    {
        this.activity = activity;
        this.context = ctx;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(this.context, LoginDialogActivity.class);
        // The mode is sent as the enum constant's name string, not as the enum value itself.
        intent.putExtra("loginDialogType", LoginDialogActivity.LoginType.CONFIRM_LOGIN.name());
        // The outcome returns to the withdraw activity tagged with request code 703.
        this.activity.startActivityForResult(intent, 703);
    }
}
