/*
 * Handles the reply to a product-information request for an EzLGPurchase and chooses the next
 * step. A null reply sends the request again up to twice, counted in resultCode, and then forces
 * the product key to "0". A reply is decrypted, logged in debug mode and parsed as JSON. Only
 * "resSuccess" fills key, description and app id; error, unknown and unparsable replies set the
 * key to "0". A "0" key shows dialog 101 with a fixed failure message. A real key shows the
 * description in dialog 334 or goes on to requestTransactionKey(), as "service:isPurchaseDesc"
 * chooses.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzLGPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class LguProductInfoCallback implements ResponseCallback {
  public LguProductInfoCallback(EzLGPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzLGPurchase.dismissProgress(purchase);
    if (response == null) {
      // The pre-increment allows two re-requests: counts 1 and 2 retry, and count 3 falls through
      // to failure.
      if (++purchase.resultCode <= 2) {
        purchase.requestProductInfo();
        return;
      }
      EzLGPurchase.getInfo(purchase).productKey = "0";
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
          EzLGPurchase.getInfo(purchase).productKey = json.optString("product_Key", "");
          EzLGPurchase.getInfo(purchase).productDescription = json.optString("product_description", "");
          // Two-character backslash-n sequences in the description become real line breaks for the
          // dialog.
          if (EzLGPurchase.getInfo(purchase).productDescription != null) 
            EzLGPurchase.getInfo(purchase).productDescription =
                EzLGPurchase.getInfo(purchase).productDescription.replace("\\n", "\n");
          EzLGPurchase.getInfo(purchase).productAppId = json.optString("product_APP_ID", "");
          if (null != EzLGPurchase.getInfo(purchase).productAppId) {
            EzLGPurchase.getInfo(purchase).productAppId =
                EzLGPurchase.getInfo(purchase).productAppId.trim();
          }
        } else if ("resError".equals(data)) {
          EzLGPurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzLGPurchase.getInfo(purchase).productKey = "0";
        } else {
          EzLGPurchase.getInfo(purchase).productKey = "0";
        }
      } catch (JSONException e) {
        EzLGPurchase.getInfo(purchase).productKey = "0";
        e.printStackTrace();
      }
    }
    // Each failure branch stores "0", so this one check covers them all, along with a server key
    // that is literally "0".
    if (EzLGPurchase.getInfo(purchase).productKey.equals("0")) {
      purchase.dialogMessage = "상품 정보 요청 실패";
      purchase.showDialog(101);
    } else if (Ixtetec.getInstance().getBoolean("service:isPurchaseDesc")) {
      purchase.dialogMessage = EzLGPurchase.getInfo(purchase).productDescription;
      purchase.showDialog(334);
    } else {
      purchase.requestTransactionKey();
    }
  }

  private EzLGPurchase purchase;
}
