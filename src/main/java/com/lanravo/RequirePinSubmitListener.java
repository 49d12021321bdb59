package com.lanravo;

import android.view.View;

import android.widget.EditText;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN prompt's OK: the user's PIN gives the caller result 1; another PIN is refused. */
public final class RequirePinSubmitListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public RequirePinSubmitListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    EditText field = CashPinActivity.getPinField(activity);
    if (field.getText().toString().equals(activity.getUser2().pin)) {
      CashPinActivity.hideCurrentKeyboard(activity);
      activity.setResult(1);
      activity.finish();
    } else {
      CashPinActivity.trackScreen(activity, "PIN Required: Wrong PIN");
      field.setText("");
      field.setError("Wrong PIN");
    }
  }
}
