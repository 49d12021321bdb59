/*
 * Dialog button handler that dismisses the clicked dialog, then calls finish() on the EzKTPurchase
 * it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzKTPurchase;

public final class KtErrorDialogFinishListener implements DialogInterface.OnClickListener {

  public KtErrorDialogFinishListener(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    purchase.finish();
  }

  private EzKTPurchase purchase;
}
