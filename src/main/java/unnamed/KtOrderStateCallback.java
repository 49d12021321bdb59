/*
 * Handles the reply to the payment-certification request for an EzKTPurchase, records the outcome
 * with markSuccessful and then finishes the purchase. A null reply is retried up to twice through
 * retryCount, and after that outcome 2 is set. Otherwise the decrypted JSON supplies orderState
 * and returnUrl, and an error or unknown result forces orderState to 2.
 */
package unnamed;

import ixtetec.purchase.EzKTPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class KtOrderStateCallback implements ResponseCallback {
  public KtOrderStateCallback(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzKTPurchase.dismissProgress(purchase);
    if (response == null) {
      if (++purchase.retryCount <= 2) {
        purchase.requestPaymentCertification();
        return;
      }
      EzKTPurchase.markSuccessful(purchase, 2);
    } else {
      try {
        JSONObject j = new JSONObject(AdRewardCallback.decryptResponse(response));
        String data = j.optString("etzResult", null);
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          EzKTPurchase.getPurchaseInfo(purchase).orderState = j.optLong("order_State", 0);
          // award and sequence values are read but not kept
          EzKTPurchase.getPurchaseInfo(purchase);
          j.optLong("award_NO", 0);
          EzKTPurchase.getPurchaseInfo(purchase);
          j.optLong("seq_NO", 0);
          EzKTPurchase.getPurchaseInfo(purchase).returnUrl = j.optString("return_URL", null);
          EzKTPurchase.getPurchaseInfo(purchase);
          j.optLong("award_State", 0);
        } else if ("resError".equals(data)) {
          EzKTPurchase.doNothing(purchase, Integer.parseInt(j.optString("etzErrorMessage", "0")));
          EzKTPurchase.getPurchaseInfo(purchase);
          EzKTPurchase.getPurchaseInfo(purchase).orderState = 2;
          EzKTPurchase.getPurchaseInfo(purchase);
        } else {
          EzKTPurchase.getPurchaseInfo(purchase);
          EzKTPurchase.getPurchaseInfo(purchase).orderState = 2;
          EzKTPurchase.getPurchaseInfo(purchase);
        }
        // A reply whose order_NO differs from the stored number, or lacks it and so reads 0, sets
        // orderNo to 0, which forces outcome 2 below.
        if (EzKTPurchase.getPurchaseInfo(purchase).orderNo != j.optLong("order_NO", 0))
          EzKTPurchase.getPurchaseInfo(purchase).orderNo = 0;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Outcome 1 is set first and replaced by 2 unless orderState is 1 and orderNo is nonzero.
      // For example, orderState 1 with orderNo 0 ends as 2. After a parse error, the stored values
      // decide the outcome.
      EzKTPurchase.markSuccessful(purchase, 1);
      if ((EzKTPurchase.getPurchaseInfo(purchase).orderState != 1) || (0 ==
          EzKTPurchase.getPurchaseInfo(purchase).orderNo))
        EzKTPurchase.markSuccessful(purchase, 2);
    }
    purchase.finish();
  }

  private EzKTPurchase purchase;
}
