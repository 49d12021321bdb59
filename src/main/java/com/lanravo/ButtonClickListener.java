/*
 * One listener serves the intro screen's bars. The clicked view's id decides which activity
 * starts: sign-up for the create-account bar, the more-info screen for any other bar.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.CreateAccountActivity;
import com.lanravo.android.client.ui.FirstUseIntroActivity;
import com.lanravo.android.client.ui.FirstUseMoreInfoActivity;

/** The landing screen's bars: create account opens sign-up, compete and win prizes tell more. */
public final class ButtonClickListener implements View.OnClickListener {
  private final FirstUseIntroActivity activity;

  public ButtonClickListener(FirstUseIntroActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The id is looked up by the resource name "lanravoFirstUseIntroCreateAccount" on each click
    // and compared with the tapped view's id.
    boolean createAccount = view.getId() == activity.getLanravoResources().getViewId("lanravoFirstUseIntroCreateAccount");
    // Any view whose id differs from the create-account id opens FirstUseMoreInfoActivity.
    activity.startActivity(new Intent(activity, createAccount ? CreateAccountActivity.class : FirstUseMoreInfoActivity.class));
  }
}
