/*
 * Handles the reply to a transaction-key request for an EzKTPurchase by storing the server's order
 * number in the purchase info. A null reply sends the request again up to twice, counted in
 * pendingResult. A third null reply, an error result or an unknown result leaves orderNo at 0.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzKTPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class KtOrderNumberCallback implements ResponseCallback {
  public KtOrderNumberCallback(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzKTPurchase.dismissProgress(purchase);
    if (response == null) {
      if (++purchase.pendingResult <= 2) {
        purchase.requestTransactionKey();
        return;
      }
      EzKTPurchase.getPurchaseInfo(purchase).orderNo = 0;
    } else {
      try {
        String body = AdRewardCallback.decryptResponse(response);
        if (Ixtetec.getInstance().isDebug()) {
          Log.e("Ixtetec Debug", body);
        }
        JSONObject j = new JSONObject(body);
        String data = j.optString("etzResult", null);
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          EzKTPurchase.getPurchaseInfo(purchase).orderNo = j.optLong("order_NO", 0);
        } else if ("resError".equals(data)) {
          EzKTPurchase.doNothing(purchase, Integer.parseInt(j.optString("etzErrorMessage", "0")));
          EzKTPurchase.getPurchaseInfo(purchase).orderNo = 0;
        } else {
          EzKTPurchase.getPurchaseInfo(purchase).orderNo = 0;
        }
      } catch (JSONException e) {
        // On a JSON parse error orderNo keeps the value it had before this reply.
        e.printStackTrace();
      }
    }
    // Every path except the retry returns reaches this call, so startPurchase() also runs when
    // orderNo is 0.
    purchase.startPurchase();
  }

  private EzKTPurchase purchase;
}
