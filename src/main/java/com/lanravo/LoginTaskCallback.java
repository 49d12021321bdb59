package com.lanravo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.client.ui.LoginDialogActivity;
import com.lanravo.android.client.ui.LoginErrorDialogActivity;

/**
 * The login dialog's answer: a user who logged in is stored and the dialog closes with RESULT_OK
 * (confirming a password, with the username and password); wrong credentials show the login error.
 */
public final class LoginTaskCallback implements NetworkCallbacks.NetworkCallback {
  private final LoginDialogActivity activity;
  private final ProgressDialog progressDialog;
  private final boolean rememberMe;

  public LoginTaskCallback(LoginDialogActivity activity, ProgressDialog progressDialog, boolean rememberMe) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.rememberMe = rememberMe;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    progressDialog.dismiss();
    if (!response.success) {
      showLoginError(activity, response);
      return;
    }
    // Same order as the landing screen's login: store the user, then start the session.
    User user = new User(Analytics.getJSONObject(response.data, "user"));
    user.save(activity);
    Analytics.startSession(activity, user.username, Analytics.get(response.data, "authToken", (String) null), rememberMe);
    // The remember-me choice is also kept as REMEMBERED_PRECHECK.
    PreferenceStore.getInstance(activity).putBoolean("REMEMBERED_PRECHECK", rememberMe);
    Intent data = new Intent();
    // Only CONFIRM_LOGIN returns credentials, the password as typed in the field; other modes
    // return an empty intent with RESULT_OK.
    if (LoginDialogActivity.getMode(activity) == LoginDialogActivity.LoginType.CONFIRM_LOGIN) {
      data.putExtra("username", user.username);
      data.putExtra("password", LoginDialogActivity.getPasswordField(activity).getText().toString());
    }
    activity.setResult(Activity.RESULT_OK, data);
    activity.finish();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    progressDialog.dismiss();
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }

  /** Wrong credentials (401) open the login error with the server's message; other errors the usual way. */
  static void showLoginError(LanravoBaseActivity activity, NetworkResponse response) {
    // Any other code, 0 included, goes to the usual error handling as a server answer.
    if (response.code == 401) {
      activity.startActivity(new Intent(activity, LoginErrorDialogActivity.class).putExtra("dialogMessage", response.message));
    } else {
      activity.handleErrorResponse(response.code, response.message, true);
    }
  }
}
