/*
 * Handles the server's answer to sending the install referral. A successful response sets
 * LANRAVO_SENT_REFERRAL in the preferences, while a failure is only logged as a warning.
 */
package com.lanravo;

import android.content.Context;

/** The install referral reached the server: it is not sent again. */
public final class ReferralCallback implements NetworkCallbacks.NetworkCallback {
  private final Context context;

  public ReferralCallback(Context context) {
    this.context = context;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // A response that arrives without success leaves the flag unset, as onFailure does, so a later
    // check of the flag still finds the referral unsent.
    if (response.success) {
      PreferenceStore.getInstance(context).putBoolean("LANRAVO_SENT_REFERRAL", true);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    Analytics.logWarning("LANRAVO", "Referral not sent: " + errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
