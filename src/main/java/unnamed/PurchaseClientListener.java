/*
 * Receives the in-app purchase library's client callbacks for an EzSKTPurchase. A finished item
 * query marks payment done and lets the purchase continue only when an order number was obtained.
 * A finished purchase clears purchaseFlag and requests payment certification. The cancel callbacks
 * set status 3, point returnUrl at a fixed form page and finish. Errors record the internal code
 * and finish only for release codes at or below zero. The query-result callbacks ignore their
 * data.
 */
package unnamed;

import android.util.Log;

import com.feelingk.iap.IAPLib;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import ixtetec.purchase.EzSKTPurchase;

public final class PurchaseClientListener implements IAPLib.OnClientListener {

      private EzSKTPurchase purchase;

      public PurchaseClientListener(EzSKTPurchase purchase) {
         this.purchase = purchase;
      }

      public final void onWholeQuery(ItemAuth[] response) {
      }

      public final void onItemUseQuery(ItemUse response) {
      }

      public final void onItemAuthInfo(ItemAuthInfo response) {
      }

      /**
       * Returns true only when orderNo is nonzero, which OrderNoResponseCallback sets only on a
       * resSuccess reply.
       */
      public final Boolean onItemQueryComplete() {
         EzSKTPurchase.markPaymentDone(this.purchase, true);
         Log.e("LOGE", "m_orderInfo.value_OrderNo:"
            + EzSKTPurchase.getInfo(this.purchase).orderNo);
         return EzSKTPurchase.getInfo(this.purchase).orderNo != 0L ? Boolean.valueOf(true) : Boolean.valueOf(false);
      }

      public final void onItemPurchaseComplete() {
         // N is written before certification is requested; PurchaseResponseCallback then settles
         // the final status.
         EzSKTPurchase.getInfo(this.purchase).purchaseFlag = "N";
         this.purchase.requestPaymentCertification();
      }

      /**
       * returnUrl is set only when purchase info exists. For example, releaseError 5 leaves the
       * purchase open, while 0 or -1 finishes it.
       */
      public final void onError(int internalError, int releaseError) {
         EzSKTPurchase.setAltErrorCode(this.purchase, internalError);
         Log.e("[EzSKTPurcahse.java]", "[onError()] arg0=" + internalError + ", arg1=" + releaseError);
         if (EzSKTPurchase.getInfo(this.purchase) != null) {
            EzSKTPurchase.getInfo(this.purchase).returnUrl = "http://forms.vendor.example/form.jsp?PAGEKEY=YOUR_PAGE_KEY";
         }
         if ((EzSKTPurchase.getInfo(this.purchase) != null) && ((releaseError <= 0))) {
            this.purchase.finish();
         }
      }

      public final void onDlgPurchaseCancel() {
         EzSKTPurchase.setStatus(this.purchase, 3);
         EzSKTPurchase.getInfo(this.purchase).returnUrl = "http://forms.vendor.example/form.jsp?PAGEKEY=YOUR_PAGE_KEY";
         this.purchase.finish();
      }

      /**
       * Finishes without changing the status or returnUrl.
       */
      public final void onDlgError() {
         this.purchase.finish();
      }

      public final void onJuminNumberDlgCancel() {
         EzSKTPurchase.setStatus(this.purchase, 3);
         EzSKTPurchase.getInfo(this.purchase).returnUrl = "http://forms.vendor.example/form.jsp?PAGEKEY=YOUR_PAGE_KEY";
         this.purchase.finish();
      }

      public final void onDlgAutoPurchaseInfoCancel() {
         EzSKTPurchase.setStatus(this.purchase, 3);
         EzSKTPurchase.getInfo(this.purchase).returnUrl = "http://forms.vendor.example/form.jsp?PAGEKEY=YOUR_PAGE_KEY";
         this.purchase.finish();
      }

      public final void onJoinDialogCancel() {
         EzSKTPurchase.setStatus(this.purchase, 3);
         EzSKTPurchase.getInfo(this.purchase).returnUrl = "http://forms.vendor.example/form.jsp?PAGEKEY=YOUR_PAGE_KEY";
         this.purchase.finish();
      }

      /**
       * Sets returnUrl and finishes, but unlike the cancel handlers it leaves the status
       * unchanged.
       */
      public final void onPurchaseDismiss() {
         EzSKTPurchase.getInfo(this.purchase).returnUrl = "http://forms.vendor.example/form.jsp?PAGEKEY=YOUR_PAGE_KEY";
         this.purchase.finish();
      }
   }
