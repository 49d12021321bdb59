/*
 * Handles the reply to the order-number request. It dismisses progress and retries when there is
 * no reply. Otherwise it decrypts the JSON and stores the order number in the purchase info, using
 * 0 on error. Unless a retry was started, it then runs initSetting and showPurchaseDialog.
 */
package unnamed;

import android.util.Log;

import ixtetec.env.Ixtetec;
import ixtetec.purchase.EzSKTPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderNoResponseCallback implements ResponseCallback {
    private EzSKTPurchase purchase;

    public OrderNoResponseCallback(EzSKTPurchase purchase) {
        this.purchase = purchase;
    }

    public final void onRequestCallback(String url, byte[] result) {
        EzSKTPurchase.dismissProgress(this.purchase);
        if (result == null) {
            // orderCount counts missing replies. If it starts at 0, the first and second missing
            // replies retry, and the third gives up with orderNo 0.
            this.purchase.orderCount++;
            if (this.purchase.orderCount <= 2) {
                this.purchase.requestTransactionKey();
                return;
            }
            EzSKTPurchase.getInfo(this.purchase).orderNo = 0L;
        } else {
            try {
                String response = AdRewardCallback.decryptResponse(result);
                if (Ixtetec.getInstance().isDebug()) {
                    Log.e("Ixtetec Debug", response);
                }
                JSONObject jsnobject = new JSONObject(response);
                String ret = jsnobject.optString("etzResult", null);
                if (ret != null) {
                    ret = ret.trim();
                }
                // resSuccess stores order_NO, or 0 when it is absent. resError records
                // etzErrorMessage, parsed as an int, as the error code. Any other result,
                // including a missing etzResult, sets orderNo to 0.
                if ("resSuccess".equals(ret)) {
                    EzSKTPurchase.getInfo(this.purchase).orderNo = jsnobject.optLong("order_NO", 0L);
                } else if ("resError".equals(ret)) {
                    String error = jsnobject.optString("etzErrorMessage", "0");
                    EzSKTPurchase.setErrorCode(this.purchase, Integer.parseInt(error));
                    EzSKTPurchase.getInfo(this.purchase).orderNo = 0L;
                } else {
                    EzSKTPurchase.getInfo(this.purchase).orderNo = 0L;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.purchase.initSetting();
        this.purchase.showPurchaseDialog();
    }
}
