/*
 * Handles the outcome of the create-account request on CreateAccountActivity. Both onResult and
 * onFailure first call done, so the progress dialog goes away and the button works again whatever
 * happens. A successful response is read from its data object: the user is saved, a session is
 * started with the returned token, the tracking map goes out with the success event, and the
 * tournament screen opens before this activity finishes.
 */
package com.lanravo;

import android.content.Intent;

import com.lanravo.android.client.ui.CreateAccountActivity;
import com.lanravo.android.client.ui.TournamentInfoActivity;

import java.util.Map;

/**
 * The sign-up's answer: the new user is stored, logged in, and goes on to the tournaments with
 * the sign-up bonuses; otherwise the error is shown.
 */
public final class SignUpCallback implements NetworkCallbacks.NetworkCallback {
  private final CreateAccountActivity activity;
  private final Map<String, String> tracking;

  public SignUpCallback(CreateAccountActivity activity, Map<String, String> tracking) {
    this.activity = activity;
    this.tracking = tracking;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    // This runs before the success check, so the dialog never stays up on an error response.
    done();
    if (!response.success) {
      // The flag is true here and false from onFailure, so handleErrorResponse learns which of the
      // two paths reported the error.
      activity.handleErrorResponse(response.code, response.message, true);
      return;
    }
    User user = new User(Analytics.getJSONObject(response.data, "user"));
    user.save(activity);
    Analytics.startSession(activity, user.username, Analytics.get(response.data, "authToken", (String) null), true);
    Analytics.trackEvent(activity.getLanravoResources(), activity, "Create Account Success", tracking);
    activity.startActivity(new Intent(activity, TournamentInfoActivity.class)
        .putExtra("intentFromCreateAccount", true)
        .putExtra("signupCashBonus", Analytics.getDouble(response.data, "signupCashBonus", 0d))
        .putExtra("signupZBonus", Analytics.getInt(response.data, "signupZBonus", 0)));
    // Finishing removes the sign-up screen from the back stack, so Back from the tournaments does
    // not return to it.
    activity.finish();
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    done();
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  @Override
  public void onFinished(NetworkResponse response) {
  }

  private void done() {
    CreateAccountActivity.getProgressDialog(activity).dismiss();
    CreateAccountActivity.getCreateAccountButton(activity).setEnabled(true);
  }
}
