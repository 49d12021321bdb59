/*
 * Handles the reply to the payment-certification request for an EzLGPurchase, sets the purchase
 * status and then finishes the purchase. A null reply is retried up to twice through tempCount,
 * and after that status 2 is set. Otherwise the decrypted JSON supplies orderState and returnUrl,
 * and an error or unknown result forces orderState to 2.
 */
package unnamed;

import ixtetec.purchase.EzLGPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class LguOrderStateCallback implements ResponseCallback {
  public LguOrderStateCallback(EzLGPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzLGPurchase.dismissProgress(purchase);
    if (response == null) {
      if (++purchase.tempCount <= 2) {
        purchase.requestPaymentCertification();
        return;
      }
      EzLGPurchase.setStatus(purchase, 2);
    } else {
      try {
        JSONObject json = new JSONObject(AdRewardCallback.decryptResponse(response));
        String data = json.optString("etzResult", null);
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          EzLGPurchase.getInfo(purchase).orderState = json.optLong("order_State", 0);
          // award and sequence values are read but not kept
          EzLGPurchase.getInfo(purchase);
          json.optLong("award_NO", 0);
          EzLGPurchase.getInfo(purchase);
          json.optLong("seq_NO", 0);
          EzLGPurchase.getInfo(purchase).returnUrl = json.optString("return_URL", null);
          EzLGPurchase.getInfo(purchase);
          json.optLong("award_State", 0);
        } else if ("resError".equals(data)) {
          EzLGPurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzLGPurchase.getInfo(purchase);
          EzLGPurchase.getInfo(purchase).orderState = 2;
          EzLGPurchase.getInfo(purchase);
        } else {
          EzLGPurchase.getInfo(purchase);
          EzLGPurchase.getInfo(purchase).orderState = 2;
          EzLGPurchase.getInfo(purchase);
        }
        // A reply whose order_NO differs from the stored number, or lacks it and so reads 0, sets
        // orderNo to 0, which forces status 2 below.
        if (EzLGPurchase.getInfo(purchase).orderNo != json.optLong("order_NO", 0))
          EzLGPurchase.getInfo(purchase).orderNo = 0;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Status 1 is set first and replaced by 2 unless orderState is 1 and orderNo is nonzero. For
      // example, orderState 0 with orderNo 7 ends as 2. After a parse error, the stored values
      // decide the status.
      EzLGPurchase.setStatus(purchase, 1);
      if (EzLGPurchase.getInfo(purchase).orderState != 1 ||
          EzLGPurchase.getInfo(purchase).orderNo == 0)
        EzLGPurchase.setStatus(purchase, 2);
    }
    purchase.finish();
  }

  private EzLGPurchase purchase;
}
