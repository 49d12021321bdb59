/*
 * Cancel listener for the landing screen's login progress. Cancelling asks the network task
 * manager to drop the login request.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.FirstUseIntroActivity;

/** Cancelling the login progress cancels the login request. */
public final class LoginCancelListener implements DialogInterface.OnCancelListener {
  private final FirstUseIntroActivity activity;

  public LoginCancelListener(FirstUseIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The request id is read when the cancel happens, so it names the login request that the
    // activity started last.
    activity.getNetworkTaskManager().cancelTask(FirstUseIntroActivity.getLoginRequestId(activity));
  }
}
