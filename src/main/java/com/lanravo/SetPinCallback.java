package com.lanravo;

import android.widget.Toast;

import com.lanravo.android.client.ui.CashPinActivity;

/** The set or update PIN answer: the user with the new PIN is stored; an update returns to the settings. */
public final class SetPinCallback implements NetworkCallbacks.NetworkCallback {
  private final CashPinActivity activity;
  private final boolean withOldPin;

  public SetPinCallback(CashPinActivity activity, boolean withOldPin) {
    this.activity = activity;
    this.withOldPin = withOldPin;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    if (!response.success) {
      activity.showErrorDialog(response.code, response.message);
      return;
    }
    User user = activity.getUser2();
    user.fromJson(Analytics.getJSONObject(response.data, "user"));
    user.save(activity);
    Toast.makeText(activity, "PIN saved", Toast.LENGTH_SHORT).show();
    if (withOldPin) {
      CashPinActivity.goBackOf(activity);
    } else {
      activity.finish();
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.showErrorDialog(errorCode, errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
