/*
 * Handles the reply to the payment certification request and ends the purchase with a result code,
 * unless it retries. The code is 1 only when the reply's order state is 1 and its order_NO matches
 * the kept order number; otherwise it is 2. A missing reply is retried before failing with 2.
 */
package unnamed;

import ixtetec.purchase.EzGooglePurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePaymentCertCallback implements ResponseCallback {
  public GooglePaymentCertCallback(EzGooglePurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzGooglePurchase.dismissProgress(purchase);
    if (response == null) {
      // Each null reply increments retryCount; while the new value is at most 2 the request is
      // sent again, and this call returns without finishing.
      if (++purchase.retryCount <= 2) {
        purchase.requestPaymentCertification();
        return;
      }
      EzGooglePurchase.setResultCode(purchase, 2);
    } else {
      try {
        JSONObject json = new JSONObject(AdRewardCallback.decryptResponse(response));
        String data = json.optString("etzResult", null);
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          // An order state of 1 is what later allows the result to stay 1.
          EzGooglePurchase.getPurchaseInfo(purchase).orderState = json.optLong("order_State", 0);
          // award and sequence values are read but not kept
          EzGooglePurchase.getPurchaseInfo(purchase);
          json.optLong("award_NO", 0);
          EzGooglePurchase.getPurchaseInfo(purchase);
          json.optLong("seq_NO", 0);
          EzGooglePurchase.getPurchaseInfo(purchase).returnUrl = json.optString("return_URL", null);
          EzGooglePurchase.getPurchaseInfo(purchase);
          json.optLong("award_State", 0);
        } else if ("resError".equals(data)) {
          EzGooglePurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzGooglePurchase.getPurchaseInfo(purchase);
          EzGooglePurchase.getPurchaseInfo(purchase).orderState = 2;
          EzGooglePurchase.getPurchaseInfo(purchase);
        } else {
          EzGooglePurchase.getPurchaseInfo(purchase);
          EzGooglePurchase.getPurchaseInfo(purchase).orderState = 2;
          EzGooglePurchase.getPurchaseInfo(purchase);
        }
        // A reply for a different order zeroes the kept number, which forces result 2; for
        // example, a kept number of 42 against a reply of 43.
        if (EzGooglePurchase.getPurchaseInfo(purchase).orderNo != json.optLong("order_NO", 0))
          EzGooglePurchase.getPurchaseInfo(purchase).orderNo = 0;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Success is set first and then lowered: state 1 with order 42 stays 1, while state 2 or
      // order 0 gives 2. After a JSON error, the earlier state and number decide.
      EzGooglePurchase.setResultCode(purchase, 1);
      if (EzGooglePurchase.getPurchaseInfo(purchase).orderState != 1 ||
          EzGooglePurchase.getPurchaseInfo(purchase).orderNo == 0)
        EzGooglePurchase.setResultCode(purchase, 2);
    }
    purchase.finish();
  }

  private EzGooglePurchase purchase;
}
