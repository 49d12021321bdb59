/*
 * Handles the reply to a product-information request for an EzKTPurchase and chooses the next
 * step. A null reply sends the request again up to twice, counted in pendingCode, and then forces
 * the product key to "0". A reply is decrypted, logged in debug mode and parsed as JSON. Only
 * "resSuccess" fills key, app id and description; error, unknown and unparsable replies set the
 * key to "0". A "0" key stores a fixed failure message and shows dialog 333. A real key shows the
 * description in dialog 334 or goes on to requestTransactionKey(), as "service:isPurchaseDesc"
 * chooses.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzKTPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class KtProductInfoCallback implements ResponseCallback {
  public KtProductInfoCallback(EzKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzKTPurchase.dismissProgress(purchase);
    if (response == null) {
      // The pre-increment allows two re-requests: counts 1 and 2 retry, and count 3 falls through
      // to failure.
      if (++purchase.pendingCode <= 2) {
        purchase.requestProductInfo();
        return;
      }
      EzKTPurchase.getPurchaseInfo(purchase).productKey = "0";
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
          EzKTPurchase.getPurchaseInfo(purchase).productKey         = j.optString("product_Key", "");
          EzKTPurchase.getPurchaseInfo(purchase).productAppId       = j.optString("product_APP_ID", "");
          EzKTPurchase.getPurchaseInfo(purchase).productDescription = j.optString("product_description", "");
          // Two-character backslash-n sequences in the description become real line breaks for the
          // dialog.
          if (EzKTPurchase.getPurchaseInfo(purchase).productDescription != null) {
            EzKTPurchase.getPurchaseInfo(purchase).productDescription =
                EzKTPurchase.getPurchaseInfo(purchase).productDescription.replace("\\n", "\n");
          }
          if (null != EzKTPurchase.getPurchaseInfo(purchase).productAppId) {
            EzKTPurchase.getPurchaseInfo(purchase).productAppId =
                EzKTPurchase.getPurchaseInfo(purchase).productAppId.trim();
          }
        } else if ("resError".equals(data)) {
          EzKTPurchase.doNothing(purchase, Integer.parseInt(j.optString("etzErrorMessage", "0")));
          EzKTPurchase.getPurchaseInfo(purchase).productKey = "0";
        } else {
          EzKTPurchase.getPurchaseInfo(purchase).productKey = "0";
        }
      } catch (JSONException e) {
        EzKTPurchase.getPurchaseInfo(purchase).productKey = "0";
        e.printStackTrace();
      }
    }
    // Each failure branch above stores "0", so this one check catches them all, along with a
    // server key that is literally "0".
    if (EzKTPurchase.getPurchaseInfo(purchase).productKey.equals("0")) {
      EzKTPurchase.setDefaultMessage(purchase, "상품 정보 요청 실패");
      purchase.showDialog(333);
      return;
    }
    if (Ixtetec.getInstance().getBoolean("service:isPurchaseDesc")) {
      EzKTPurchase.setDefaultMessage(purchase, EzKTPurchase.getPurchaseInfo(purchase).productDescription);
      purchase.showDialog(334);
    } else {
      purchase.requestTransactionKey();
    }
  }

  private EzKTPurchase purchase;
}
