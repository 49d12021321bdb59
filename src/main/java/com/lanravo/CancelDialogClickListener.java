package com.lanravo;

import android.content.DialogInterface;

/**
 * A listener that dismisses the clicked dialog.
 */
public final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only dismisses the dialog.
        dialog.dismiss();
    }
}
