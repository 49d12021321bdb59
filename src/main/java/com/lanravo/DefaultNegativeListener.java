/*
 * Fallback listener for the builder's negative button: it ignores the builder it is given and only
 * dismisses the dialog.
 */
package com.lanravo;

import android.content.DialogInterface;

final class DefaultNegativeListener implements DialogInterface.OnClickListener
{
    DefaultNegativeListener(LanravoDialogBuilder builder)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
