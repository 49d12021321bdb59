/*
 * Handles a user-info response. On success the user object in the data is saved and the activity's
 * view tracker is refreshed. Error responses get true and failed requests get false in
 * handleErrorResponse.
 */
package com.lanravo;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Stores the user that USER_INFO answers. */
public final class UserInfoCallback implements NetworkCallbacks.NetworkCallback {
  private final LanravoBaseActivity activity;

  public UserInfoCallback(LanravoBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    if (response.success) {
      new User(Analytics.getJSONObject(response.data, "user")).save(activity);
      // The refresh runs after the save.
      activity.getViewTracker().refresh();
    } else {
      activity.handleErrorResponse(response.code, response.message, true);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
