/*
 * Closes the bonus-forfeit screen with RESULT_CANCELED, so the screen that started it for a result
 * learns that no withdrawal goes ahead.
 */
package com.lanravo;

import android.app.Activity;
import android.view.View;

import com.lanravo.android.client.ui.Withdraw1bActivity;

/** Keeps the bonus funds: no withdrawal. */
public final class ForfeitCancelListener implements View.OnClickListener {
  private final Withdraw1bActivity activity;

  public ForfeitCancelListener(Withdraw1bActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The result is set before finish so that the caller receives it.
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
