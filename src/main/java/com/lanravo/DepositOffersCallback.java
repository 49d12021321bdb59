package com.lanravo;

import com.lanravo.android.client.ui.DepositActivity;

import org.json.JSONObject;

/** The deposit offers' answer: the offers, PayPal's data, the stored card and the device check. */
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
    DepositActivity.parseOffers(DepositActivity.getOffers(activity), data.optJSONArray("offers"));
    DepositActivity.fillPayPalRequest(activity, new PaymentInfo(data.optJSONObject("paymentInfo")));
    JSONObject accountInfo = data.optJSONObject("accountInfo");
    if (accountInfo != null) {
      DepositActivity.onStoredPaymentLoaded(activity, new AccountInfo(accountInfo));
    }
    DepositActivity.setDeviceCollection(activity, Analytics.getString(data, "merchantId", null),
        Analytics.getString(data, "collectorUrl", null), Analytics.getString(data, "sessionId", null));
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
