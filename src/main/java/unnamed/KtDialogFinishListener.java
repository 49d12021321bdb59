/*
 * Dialog button handler that dismisses the clicked dialog, then calls finish() on the EzKTPurchase
 * it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzKTPurchase;

public final class KtDialogFinishListener implements DialogInterface.OnClickListener {

  public KtDialogFinishListener(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    purchase.finish();
  }

  private EzKTPurchase purchase;
}
