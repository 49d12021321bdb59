/*
 * Negative-button handler for SDK dialogs. It always reports the cancel to the activity and closes
 * the dialog only when it is cancelable.
 */
package com.lanravo;

import android.app.Activity;
import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;

/** The dialog's negative button: cancels, and closes a cancelable dialog with RESULT_CANCELED. */
public final class NegativeClickListener implements View.OnClickListener {
  private final LanravoDialogActivity activity;

  public NegativeClickListener(LanravoDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // This runs before the cancelable check, so a dialog that cannot be cancelled still gets
    // onCancelClicked but stays open.
    activity.onCancelClicked();
    if (LanravoDialogActivity.getCancelable(activity)) {
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
    }
  }
}
