/*
 * Dialog button handler that dismisses the dialog first and then calls finish on the purchase,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzSKTPurchase;

public final class DialogDismissFinishListener implements DialogInterface.OnClickListener {
    private EzSKTPurchase purchase;

    public DialogDismissFinishListener(EzSKTPurchase purchase) {
        this.purchase = purchase;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.purchase.finish();
    }
}
