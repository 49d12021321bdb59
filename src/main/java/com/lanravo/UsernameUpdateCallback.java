/*
 * Handles the username-update response for UpdateUsernameActivity, using the progress dialog it
 * was given. Both paths first dismiss that dialog and re-enable the update button. Errors go to
 * showErrorDialog with their code and message.
 */
package com.lanravo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanravo.android.client.ui.UpdateUsernameActivity;

/** The username update's answer: the user is stored and the screen closes with RESULT_OK; or the error. */
public final class UsernameUpdateCallback implements NetworkCallbacks.NetworkCallback {
  private final UpdateUsernameActivity activity;
  private final ProgressDialog progress;

  public UsernameUpdateCallback(UpdateUsernameActivity activity, ProgressDialog progress) {
    this.activity = activity;
    this.progress = progress;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    progress.dismiss();
    activity.updateButton.setEnabled(true);
    if (!response.success) {
      activity.showErrorDialog(response.code, response.message);
      return;
    }
    User user = new User(Analytics.getJSONObject(response.data, "user"));
    user.save(activity);
    // Besides saving the user, this writes the username under USER_ID in the preference store.
    PreferenceStore.getInstance(activity).putString("USER_ID", user.username);
    // RESULT_OK is set before finish, so the screen that started this one can tell the update went
    // through.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    progress.dismiss();
    activity.updateButton.setEnabled(true);
    activity.showErrorDialog(errorCode, errorMessage);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
