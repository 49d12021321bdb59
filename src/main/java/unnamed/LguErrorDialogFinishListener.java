/*
 * Dialog button handler that dismisses the clicked dialog, then calls finish() on the EzLGPurchase
 * it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzLGPurchase;

public final class LguErrorDialogFinishListener implements DialogInterface.OnClickListener {

  public LguErrorDialogFinishListener(EzLGPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    purchase.finish();
  }

  private EzLGPurchase purchase;
}
