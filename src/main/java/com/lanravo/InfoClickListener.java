/*
 * Click handler for the more-info screen that opens the account-creation screen. The stored
 * activity serves as both the launch context and the source of the Intent, so the new screen is
 * stacked on top of it.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.CreateAccountActivity;
import com.lanravo.android.client.ui.FirstUseMoreInfoActivity;

/** The more-info screen's create-account views open sign-up. */
public final class InfoClickListener implements View.OnClickListener {
  private final FirstUseMoreInfoActivity activity;

  public InfoClickListener(FirstUseMoreInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, CreateAccountActivity.class));
  }
}
