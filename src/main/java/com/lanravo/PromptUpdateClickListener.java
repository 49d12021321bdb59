/*
 * Handles the change-username prompt's save button: it tracks the accepted event, then hands over
 * to the activity's submitUsername.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.UpdateUsernamePromptActivity;

/** The username prompt's save button. */
public final class PromptUpdateClickListener implements View.OnClickListener {
  private final UpdateUsernamePromptActivity activity;

  public PromptUpdateClickListener(UpdateUsernamePromptActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.trackEvent(activity.getLanravoResources(), activity, "Change Username Prompt Accepted", null);
    // The prompt is not closed here; whatever submitUsername does decides that.
    activity.submitUsername();
  }
}
