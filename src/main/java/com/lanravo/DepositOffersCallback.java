/*
 * Handles the response that loads the deposit screen. On success it fills the offers list, the
 * PayPal request and, when present, the stored card from the response data, then configures and
 * starts device collection and marks the session valid. A server-side error and a transport
 * failure both go to handleErrorResponse, with true and false respectively as the third argument.
 */
package com.lanravo;

import com.lanravo.android.client.ui.DepositActivity;

import org.json.JSONObject;

/**
 * The deposit offers, PayPal's settings, the stored card and the device collection's settings;
 * then the device collection starts.
 */
public final class DepositOffersCallback implements NetworkCallbacks.NetworkCallback {
  private final DepositActivity activity;

  public DepositOffersCallback(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    JSONObject data = response.data;
    DepositActivity.parseOffers(DepositActivity.getOffers(activity), Analytics.getArray(data, "offers"));
    DepositActivity.fillPayPalRequest(activity, new PaymentInfo(Analytics.getJSONObject(data, "paypal")));
    // storedPaymentInfo is optional; without it onStoredPaymentLoaded is not called and no stored
    // card is offered.
    JSONObject card = Analytics.getJSONObject(data, "storedPaymentInfo");
    if (card != null) {
      DepositActivity.onStoredPaymentLoaded(activity, new AccountInfo(card));
    }
    JSONObject kount = Analytics.getJSONObject(data, "kount");
    // Each device-collection setting that is missing is passed as null.
    DepositActivity.setDeviceCollection(activity, Analytics.getString(kount, "merchantId", null),
        Analytics.getString(kount, "collectorUrl", null), Analytics.getString(kount, "sessionId", null));
    // Collection is started only after its settings are set on the line above.
    DepositActivity.startDeviceCollection(activity);
    activity.markSessionValid();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
