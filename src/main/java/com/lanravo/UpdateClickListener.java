/*
 * Forwards a tap to UpdateUsernameActivity.submitUsername, and keeps no state besides the
 * activity.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.UpdateUsernameActivity;

/** Sends the new username. */
public final class UpdateClickListener implements View.OnClickListener {
  private final UpdateUsernameActivity activity;

  public UpdateClickListener(UpdateUsernameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.submitUsername();
  }
}
