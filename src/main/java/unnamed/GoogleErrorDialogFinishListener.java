package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzGooglePurchase;

/** Ends the failed purchase. */
public final class GoogleErrorDialogFinishListener implements DialogInterface.OnClickListener {

  public GoogleErrorDialogFinishListener(EzGooglePurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    purchase.finish();
  }

  private EzGooglePurchase purchase;
}
