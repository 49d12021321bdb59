/*
 * Declines the change-username prompt. It tracks the declined event with a null last argument,
 * then finishes UpdateUsernamePromptActivity.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.UpdateUsernamePromptActivity;

/** The username prompt's "not now". */
public final class PromptCancelClickListener implements View.OnClickListener {
  private final UpdateUsernamePromptActivity activity;

  public PromptCancelClickListener(UpdateUsernamePromptActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.trackEvent(activity.getLanravoResources(), activity, "Change Username Prompt Declined", null);
    // The prompt closes with no result set here, which returns the user to the screen beneath it.
    activity.finish();
  }
}
