/*
 * Handles the reply to an SKT product-info request and decides the purchase flow's next step. A
 * missing reply is retried through `requestProductInfo` until a counter passes 2. A reply is
 * decrypted, parsed as JSON and copied into the purchase's info object. The method then shows a
 * failure dialog, shows the product description, or moves on to `requestTransactionKey`, depending
 * on the product key and a service flag.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzSKTPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class SktProductInfoCallback implements ResponseCallback {
  public SktProductInfoCallback(EzSKTPurchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public final void onRequestCallback(String urlAddress, byte[] response) {
    // The progress indicator is dismissed first, so it closes on every path, the retry included.
    EzSKTPurchase.dismissProgress(purchase);
    if (response == null) {
      // A null response means the request failed, and `resultCode` serves as the retry counter.
      // Starting from 0, the first two failures retry (0→1, 1→2) and the third (2→3) falls through
      // to the failure marker.
      if (++purchase.resultCode <= 2) {
        purchase.requestProductInfo();
        return;
      }
      // A product key of "0" marks failure; the check after the branches turns it into the error
      // dialog.
      EzSKTPurchase.getInfo(purchase).productKey = "0";
    } else {
      try {
        String body = AdRewardCallback.decryptResponse(response);
        if (Ixtetec.getInstance().isDebug()) {
          Log.e("Ixtetec Debug", body);
        }
        JSONObject json = new JSONObject(body);
        String data = json.optString("etzResult", null);
        // The status is trimmed so surrounding whitespace cannot send a valid reply to the
        // catch-all branch.
        if (null != data) data = data.trim();
        if ("resSuccess".equals(data)) {
          EzSKTPurchase.getInfo(purchase).productKey = json.optString("product_Key", "");
          EzSKTPurchase.getInfo(purchase).productDescription = json.optString("product_description", "");
          // This turns each two-character sequence backslash-n into a real newline, so the
          // description shows its line breaks in the dialog.
          if (EzSKTPurchase.getInfo(purchase).productDescription != null) 
            EzSKTPurchase.getInfo(purchase).productDescription =
                EzSKTPurchase.getInfo(purchase).productDescription.replace("\\n", "\n");
          EzSKTPurchase.getInfo(purchase).productAppId = json.optString("product_APP_ID", "");
          if (null != EzSKTPurchase.getInfo(purchase).productAppId) {
            EzSKTPurchase.getInfo(purchase).productAppId =
                EzSKTPurchase.getInfo(purchase).productAppId.trim();
          }
        } else if ("resError".equals(data)) {
          // The server's error text is read as a numeric code; when it is absent the code is "0".
          EzSKTPurchase.setErrorCode(purchase, Integer.parseInt(json.optString("etzErrorMessage", "0")));
          EzSKTPurchase.getInfo(purchase).productKey = "0";
        } else {
          EzSKTPurchase.getInfo(purchase).productKey = "0";
        }
      } catch (JSONException e) {
        EzSKTPurchase.getInfo(purchase).productKey = "0";
        e.printStackTrace();
      }
    }
    // Each branch above either sets the "0" marker or copies the server's key. A non-"0" key then
    // shows the description when the service flag is set, and otherwise requests the transaction
    // key.
    if (EzSKTPurchase.getInfo(purchase).productKey.equals("0")) {
      purchase.dialogMessage = "상품 정보 요청 실패";
      purchase.showDialog(101);
    } else if (Ixtetec.getInstance().getBoolean("service:isPurchaseDesc")) {
      purchase.dialogMessage = EzSKTPurchase.getInfo(purchase).productDescription;
      purchase.showDialog(334);
    } else {
      purchase.requestTransactionKey();
    }
  }

  private EzSKTPurchase purchase;
}
