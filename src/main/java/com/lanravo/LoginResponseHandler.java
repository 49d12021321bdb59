/*
 * Network callback for the landing screen's login. It closes the login progress on every outcome.
 * On success it stores the user, starts a session with the returned auth token and tracks the
 * login, then replaces the landing screen with the tournaments. A server-side failure is passed to
 * LoginTaskCallback.showLoginError, and a transport failure goes to the activity's error handling.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.content.Intent;

import com.lanravo.android.client.ui.FirstUseIntroActivity;
import com.lanravo.android.client.ui.TournamentInfoActivity;

import java.util.HashMap;

/**
 * The landing screen's login answer: a user who logged in is stored and goes on to the
 * tournaments; wrong credentials show the login error.
 */
public final class LoginResponseHandler implements NetworkCallbacks.NetworkCallback {
  private final FirstUseIntroActivity activity;
  private final HashMap<String, String> trackingParams;
  private final boolean rememberMe;

  public LoginResponseHandler(FirstUseIntroActivity activity, HashMap<String, String> trackingParams, boolean rememberMe) {
    this.activity = activity;
    this.trackingParams = trackingParams;
    this.rememberMe = rememberMe;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // Dismissing before the success check clears the progress whether the login worked or not.
    dismissProgress();
    if (!response.success) {
      LoginTaskCallback.showLoginError(activity, response);
      return;
    }
    // The user is saved before the session starts. authToken falls back to null when the data has
    // none.
    User user = new User(Analytics.getJSONObject(response.data, "user"));
    user.save(activity);
    Analytics.startSession(activity, user.username, Analytics.get(response.data, "authToken", (String) null), rememberMe);
    Analytics.trackEvent(activity.getLanravoResources(), activity, "Login Success", trackingParams);
    activity.startActivity(new Intent(activity, TournamentInfoActivity.class));
    // Finishing after startActivity removes the landing screen, so Back from the tournaments does
    // not return to it.
    activity.finish();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    dismissProgress();
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }

  /**
   * The progress may not exist or may already be hidden, so it is dismissed only when it is
   * showing.
   */
  private void dismissProgress() {
    ProgressDialog progress = FirstUseIntroActivity.getLoginProgress(activity);
    if (progress != null && progress.isShowing()) {
      progress.dismiss();
    }
  }
}
