/*
 * Handles the reply to the order-number request. A missing reply is retried a limited number of
 * times; otherwise the decrypted JSON sets the order number. Every path that does not retry goes
 * on to the payment page.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzGooglePurchase;

import org.json.JSONException;
import org.json.JSONObject;

/** The Google purchase's order number. */
public final class GoogleOrderNumberCallback implements ResponseCallback {
  public GoogleOrderNumberCallback(EzGooglePurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzGooglePurchase.dismissProgress(purchase);
    if (response == null) {
      // Each null reply increments requestId, and the request is retried while the new value is at
      // most 2; starting from 0, the third null reply stops retrying.
      if (++purchase.requestId <= 2) {
        purchase.requestTransactionKey();
        return;
      }
      // Zero means there is no order number.
      EzGooglePurchase.getPurchaseInfo(purchase).orderNo = 0;
    } else {
      try {
        String body = AdRewardCallback.decryptResponse(response);
        if (Ixtetec.getInstance().isDebug()) {
          Log.e("Ixtetec Debug", body);
        }
        JSONObject json = new JSONObject(body);
        // A missing etzResult gives null, which falls to the last branch and also zeroes the order
        // number.
        String data = json.optString("etzResult", null);
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          EzGooglePurchase.getPurchaseInfo(purchase).orderNo = json.optLong("order_NO", 0);
        } else if ("resError".equals(data)) {
          EzGooglePurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzGooglePurchase.getPurchaseInfo(purchase).orderNo = 0;
        } else {
          EzGooglePurchase.getPurchaseInfo(purchase).orderNo = 0;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    purchase.openPaymentPage();
  }

  private EzGooglePurchase purchase;
}
