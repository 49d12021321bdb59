package com.lanravo;

import android.app.Activity;
import android.view.View;

/** A cancel or close button: the screen closes. */
public final class FinishClickListener implements View.OnClickListener {
  private final Activity activity;

  public FinishClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // No result is set, so a screen that started this one gets RESULT_CANCELED.
    activity.finish();
  }
}
