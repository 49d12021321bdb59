/*
 * Dialog click handler that starts the transaction-key request again, whatever the button, without
 * dismissing the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzSKTPurchase;

public final class PurchaseRetryListener implements DialogInterface.OnClickListener {
    private EzSKTPurchase purchase;

    public PurchaseRetryListener(EzSKTPurchase purchase) {
        this.purchase = purchase;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.purchase.requestTransactionKey();
    }
}
