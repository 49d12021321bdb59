/*
 * Dialog button that asks again for the transaction key, the same request that
 * GoogleOrderNumberCallback repeats when no reply came.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzGooglePurchase;

/** Retries the order-number request. */
public final class GoogleRetryDialogListener implements DialogInterface.OnClickListener {

  public GoogleRetryDialogListener(EzGooglePurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    purchase.requestTransactionKey();
  }

  private EzGooglePurchase purchase;
}
