/*
 * Closes CashPinActivity as cancelled when the user declines to enter the PIN.
 */
package com.lanravo;

import android.view.View;
import android.app.Activity;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN was not given: the dialog closes, cancelled. */
public final class RequirePinCancelListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public RequirePinCancelListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // RESULT_CANCELED tells the caller no PIN was given, unlike the result 1 that a correct PIN
    // returns.
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
