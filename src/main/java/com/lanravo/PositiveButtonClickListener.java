/*
 * Forwards a click on the builder's own positive button to the builder's positive listener,
 * passing the dialog that was shown.
 */
package com.lanravo;

import android.app.AlertDialog;
import android.view.View;

final class PositiveButtonClickListener implements View.OnClickListener
{
    private LanravoDialogBuilder builder;
    private AlertDialog dialog;

    PositiveButtonClickListener(LanravoDialogBuilder builder, AlertDialog dialog)
    {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // The listener is read at click time, so later changes apply; a null listener makes the
        // click do nothing, and which is always 0.
        if (builder.positiveListener != null)
            builder.positiveListener.onClick(dialog, 0);
    }
}
