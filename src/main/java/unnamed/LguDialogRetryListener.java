/*
 * Dialog button handler that calls requestTransactionKey() on its EzLGPurchase, which starts the
 * order-number request again.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzLGPurchase;

public final class LguDialogRetryListener implements DialogInterface.OnClickListener {

  public LguDialogRetryListener(EzLGPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    purchase.requestTransactionKey();
  }

  private EzLGPurchase purchase;
}
