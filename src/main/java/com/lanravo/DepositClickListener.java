/*
 * Dialog button listener that closes the dialog and then opens the deposit screen from the
 * activity it was built with.
 */
package com.lanravo;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanravo.android.client.ui.DepositActivity;
import com.lanravo.android.client.ui.LanravoBaseActivity;

/**
 * A simple on click listener that navigates to the deposit activity
 */
public final class DepositClickListener implements DialogInterface.OnClickListener
{
    private LanravoBaseActivity activity;

    public DepositClickListener(LanravoBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The activity serves both as the Context for the explicit intent and as the one that
        // launches it.
        this.activity.startActivity(new Intent(activity, DepositActivity.class));
    }
}
