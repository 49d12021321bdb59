/*
 * Dialog button that closes its dialog and then ends the purchase through EzGooglePurchase.finish,
 * in that order, whichever button it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzGooglePurchase;

/** Ends the purchase. */
public final class GoogleDialogFinishListener implements DialogInterface.OnClickListener {

  public GoogleDialogFinishListener(EzGooglePurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    purchase.finish();
  }

  private EzGooglePurchase purchase;
}
