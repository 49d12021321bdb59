/*
 * Dialog button handler that only calls requestTransactionKey() on its EzKTPurchase, which starts
 * the order-number request again.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzKTPurchase;

public final class KtRetryDialogListener implements DialogInterface.OnClickListener {

  public KtRetryDialogListener(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    purchase.requestTransactionKey();
  }

  private EzKTPurchase purchase;
}
