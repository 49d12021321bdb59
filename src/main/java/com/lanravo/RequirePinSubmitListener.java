package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN given is the user's: the dialog closes with 1; else the field says so. */
public final class RequirePinSubmitListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public RequirePinSubmitListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    String pin = CashPinActivity.getPinField(activity).getText().toString();
    // The PIN is compared with the stored one. With no PIN stored, equals is false and the field
    // shows the error.
    if (pin.equals(activity.getCurrentUser().pin)) {
      // Success here is 1, not RESULT_OK (-1).
      activity.setResult(1);
      activity.finish();
    } else {
      CashPinActivity.getPinField(activity).setError(activity.getString(activity.getLanravoResources().getResourceId("lanravo_pin_wrong")));
    }
  }
}
