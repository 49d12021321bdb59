package com.lanravo;

import android.content.DialogInterface;

/**
 * Special dismiss dialog listener to dismiss displayed dialog
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only dismisses; no other action is tied to the click.
        dialog.dismiss();
    }
}
