/*
 * Retries posting the game's result when the retry button is clicked, by calling the submit dialog
 * activity's onSessionInvalid.
 */
package com.lanravo;

import android.content.Context;
import android.view.View;

import com.lanravo.android.client.ui.SubmitGameResultDialogActivity;

/** Posts the game's result again. */
public final class RetryClickListener implements View.OnClickListener {
  private final SubmitGameResultDialogActivity activity;

  public RetryClickListener(SubmitGameResultDialogActivity activity, Context context) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The retry runs through the activity; this listener keeps no state of its own.
    activity.onSessionInvalid();
  }
}
