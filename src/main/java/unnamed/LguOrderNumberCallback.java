/*
 * Handles the reply to a transaction-key request for an EzLGPurchase by storing the server's order
 * number in the purchase info. A null reply sends the request again up to twice, counted in
 * orderCount. A third null reply, an error result or an unknown result leaves orderNo at 0. All
 * non-retry paths then run initSetting() and showPurchaseDialog(), in that order.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzLGPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class LguOrderNumberCallback implements ResponseCallback {
  public LguOrderNumberCallback(EzLGPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzLGPurchase.dismissProgress(purchase);
    if (response == null) {
      if (++purchase.orderCount <= 2) {
        purchase.requestTransactionKey();
        return;
      }
      EzLGPurchase.getInfo(purchase).orderNo = 0;
    } else {
      try {
        String body = AdRewardCallback.decryptResponse(response);
        if (Ixtetec.getInstance().isDebug()) {
          Log.e("Ixtetec Debug", body);
        }
        JSONObject json = new JSONObject(body);
        String data = json.optString("etzResult", null);
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          EzLGPurchase.getInfo(purchase).orderNo = json.optLong("order_NO", 0);
        } else if ("resError".equals(data)) {
          EzLGPurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzLGPurchase.getInfo(purchase).orderNo = 0;
        } else {
          EzLGPurchase.getInfo(purchase).orderNo = 0;
        }
      } catch (JSONException e) {
        // On a JSON parse error orderNo keeps the value it had before this reply.
        e.printStackTrace();
      }
    }
    // Reached even when orderNo is 0, so the purchase dialog is still shown;
    // lguIABonItemQueryComplete later reports that case as false.
    purchase.initSetting();
    purchase.showPurchaseDialog();
  }

  private EzLGPurchase purchase;
}
