package com.lanravo;

import android.app.Activity;
import android.view.View;

import com.lanravo.android.client.ui.LanravoDialogActivity;

/** The dialog's positive button: confirms, and closes the dialog with RESULT_OK unless it stays open. */
public final class PositiveClickListener implements View.OnClickListener {
  private final LanravoDialogActivity activity;

  public PositiveClickListener(LanravoDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onConfirmClicked();
    // If positive is not enabled after onConfirmClicked, the dialog stays open and no result is
    // set.
    if (LanravoDialogActivity.getPositiveEnabled(activity)) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }
}
