/*
 * Handles the server's reply to a product-information request for an EzGooglePurchase and picks
 * the next step of the purchase flow. A null reply sends the request again through
 * requestProductInfo() up to twice, counted in the purchase's shared pendingResult field, and then
 * forces the product key to "0". A reply is decrypted, logged in debug mode and parsed as JSON.
 * Only an "etzResult" of "resSuccess" fills the key, description and app id; every other outcome
 * sets the key to "0". A "0" key shows dialog 101 with a fixed failure message. A real key leads
 * to dialog 334 with the description, or straight to requestTransactionKey(), as the
 * "service:isPurchaseDesc" setting chooses.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzGooglePurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePurchaseInfoCallback implements ResponseCallback {
  public GooglePurchaseInfoCallback(EzGooglePurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    EzGooglePurchase.dismissProgress(purchase);
    if (response == null) {
      // The pre-increment makes the first and second null replies count 1 and 2, so the request is
      // sent twice more; the third null reply falls through to the failure path.
      if (++purchase.pendingResult <= 2) {
        purchase.requestProductInfo();
        return;
      }
      EzGooglePurchase.getPurchaseInfo(purchase).productKey = "0";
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
          EzGooglePurchase.getPurchaseInfo(purchase).productKey         = json.optString("product_Key", "");
          EzGooglePurchase.getPurchaseInfo(purchase).productDescription = json.optString("product_description", "");
          // Turns the two-character backslash-n sequences in the JSON text into real line breaks
          // for the description dialog.
          if (EzGooglePurchase.getPurchaseInfo(purchase).productDescription != null) {
            EzGooglePurchase.getPurchaseInfo(purchase).productDescription =
                EzGooglePurchase.getPurchaseInfo(purchase).productDescription.replace("\\n", "\n");
          }
          EzGooglePurchase.getPurchaseInfo(purchase).productAppId = json.optString("product_APP_ID", "");
          if (null != EzGooglePurchase.getPurchaseInfo(purchase).productAppId) {
            EzGooglePurchase.getPurchaseInfo(purchase).productAppId =
                EzGooglePurchase.getPurchaseInfo(purchase).productAppId.trim();
          }
        } else if ("resError".equals(data)) {
          EzGooglePurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzGooglePurchase.getPurchaseInfo(purchase).productKey = "0";
        } else {
          EzGooglePurchase.getPurchaseInfo(purchase).productKey = "0";
        }
      } catch (JSONException e) {
        EzGooglePurchase.getPurchaseInfo(purchase).productKey = "0";
        e.printStackTrace();
      }
    }
    // Each failure branch stores "0", so this one check covers a missing reply, an error result
    // and a parse error; a server key that is literally "0" is handled the same way.
    if (EzGooglePurchase.getPurchaseInfo(purchase).productKey.equals("0")) {
      purchase.dialogMessage = "상품 정보 요청 실패";
      purchase.showDialog(101);
      return;
    }
    if (Ixtetec.getInstance().getBoolean("service:isPurchaseDesc")) {
      purchase.dialogMessage = EzGooglePurchase.getPurchaseInfo(purchase).productDescription;
      purchase.showDialog(334);
    } else {
      purchase.requestTransactionKey();
    }
  }

  private EzGooglePurchase purchase;
}
