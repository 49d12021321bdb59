/*
 * Handles the reply to the withdrawal-info request made for a Withdraw1Activity. A server error or
 * a transport failure goes to the activity's error handling. A success stores the available funds
 * and fee, flags the info as loaded and marks the session valid, and only then asks for the PIN.
 */
package com.lanravo;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** What the player can withdraw, and the fee; then the PIN, where the player asks for it on withdrawals. */
public final class WithdrawInfoCallback implements NetworkCallbacks.NetworkCallback {
  private final Withdraw1Activity activity;

  public WithdrawInfoCallback(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // A server-side error passes true to handleErrorResponse, while onFailure below passes false
    // for a transport failure.
    if (!response.success) {
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    // A missing key reads as 0, and with 0 available funds WithdrawNextListener rejects every
    // amount.
    Withdraw1Activity.setAvailableFunds(activity, Analytics.getDouble(response.data, "availableFunds", 0d));
    Withdraw1Activity.setFee(activity, Analytics.getDouble(response.data, "fee", 0d));
    Withdraw1Activity.setInfoLoaded(activity, true);
    activity.markSessionValid();
    Withdraw1Activity.requestPin(activity);
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
