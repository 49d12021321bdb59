/*
 * Dialog click handler that closes the clicked dialog first, then calls finish on the
 * EzSKTPurchase it was built with; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import ixtetec.purchase.EzSKTPurchase;

    public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
      private EzSKTPurchase purchase;

      public DismissAndFinishListener(EzSKTPurchase purchase) {
         this.purchase = purchase;
      }

      public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         this.purchase.finish();
      }
   }
