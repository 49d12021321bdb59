package com.lanravo;

import android.app.Activity;
import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN prompt's cancel: the caller gets no go-ahead. */
public final class RequirePinCancelListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public RequirePinCancelListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CashPinActivity.hideCurrentKeyboard(activity);
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
