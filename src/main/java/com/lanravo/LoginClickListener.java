/*
 * Login-button handler for the landing screen that starts a login attempt through the activity,
 * passing false. The Context argument is accepted but not kept.
 */
package com.lanravo;

import android.content.Context;
import android.view.View;

import com.lanravo.android.client.ui.FirstUseIntroActivity;

/** The landing screen's login button. */
public final class LoginClickListener implements View.OnClickListener {
  private final FirstUseIntroActivity activity;

  public LoginClickListener(FirstUseIntroActivity activity, Context context) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    FirstUseIntroActivity.attemptLogin(activity, false);
  }
}
