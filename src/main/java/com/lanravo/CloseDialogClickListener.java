package com.lanravo;

import android.content.DialogInterface;

/**
 * Special dismiss dialog listener to close displayed dialog
 */
public final class CloseDialogClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only dismisses the dialog.
        dialog.dismiss();
    }
}
