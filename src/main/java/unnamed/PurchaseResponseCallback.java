/*
 * Handles the payment-certification reply. It dismisses progress and retries when there is no
 * reply. Otherwise it decrypts the JSON and copies the order state and return URL into the
 * purchase info. It then settles the status and finishes the purchase. The status ends as 1 only
 * when orderState is 1 and orderNo is still nonzero; otherwise it is 2.
 */
package unnamed;

import ixtetec.purchase.EzSKTPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseResponseCallback implements ResponseCallback {
    private EzSKTPurchase purchase;

    public PurchaseResponseCallback(EzSKTPurchase purchase) {
        this.purchase = purchase;
    }

    public final void onRequestCallback(String url, byte[] result) {
        EzSKTPurchase.dismissProgress(this.purchase);
        if (result == null) {
            // No response: retry the certification request up to two times
            this.purchase.tempCount++;
            if (this.purchase.tempCount <= 2) {
                this.purchase.requestPaymentCertification();
                return;
            }
            // After the retries run out the status is set here, but it is worked out again below
            // from orderState and orderNo.
            EzSKTPurchase.setStatus(this.purchase, 1);
        } else {
            try {
                String response = AdRewardCallback.decryptResponse(result);
                JSONObject jsnobject = new JSONObject(response);
                String ret = jsnobject.optString("etzResult", null);
                if (ret != null) {
                    ret = ret.trim();
                }
                // resSuccess copies order_State (0 when absent) and return_URL (null when absent).
                // resError and unknown results force orderState 2, which later yields status 2.
                if ("resSuccess".equals(ret)) {
                    EzSKTPurchase.getInfo(this.purchase).orderState = jsnobject.optLong(
                            "order_State", 0L);
                    EzSKTPurchase.getInfo(this.purchase);
                    jsnobject.optLong("award_NO", 0L);
                    EzSKTPurchase.getInfo(this.purchase);
                    jsnobject.optLong("seq_NO", 0L);
                    EzSKTPurchase.getInfo(this.purchase).returnUrl = jsnobject.optString(
                            "return_URL", null);
                    EzSKTPurchase.getInfo(this.purchase);
                    jsnobject.optLong("award_State", 0L);
                } else if ("resError".equals(ret)) {
                    String error = jsnobject.optString("etzErrorMessage", "0");
                    EzSKTPurchase.setErrorCode(this.purchase, Integer.parseInt(error));
                    EzSKTPurchase.getInfo(this.purchase);
                    EzSKTPurchase.getInfo(this.purchase).orderState = 2L;
                    EzSKTPurchase.getInfo(this.purchase);
                } else {
                    EzSKTPurchase.getInfo(this.purchase);
                    EzSKTPurchase.getInfo(this.purchase).orderState = 2L;
                    EzSKTPurchase.getInfo(this.purchase);
                }
                // The reply must echo the stored order_NO. A mismatch or a missing value clears
                // orderNo; for example, stored 1234 and a reply of 1235 give orderNo 0 and status
                // 2.
                if (EzSKTPurchase.getInfo(this.purchase).orderNo != jsnobject.optLong("order_NO", 0L)) {
                    EzSKTPurchase.getInfo(this.purchase).orderNo = 0L;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The status starts at 1 and drops to 2 unless orderState is 1 and orderNo is nonzero;
        // orderState 1 with orderNo 1234 keeps status 1.
        EzSKTPurchase.setStatus(this.purchase, 1);
        if ((EzSKTPurchase.getInfo(this.purchase).orderState != 1L)
                || (EzSKTPurchase.getInfo(this.purchase).orderNo == 0L)) {
            EzSKTPurchase.setStatus(this.purchase, 2);
        }
        this.purchase.finish();
    }
}
