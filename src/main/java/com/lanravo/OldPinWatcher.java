package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.CashPinActivity;

/** A whole old PIN moves on to the new PIN's field. */
public final class OldPinWatcher implements TextWatcher {
  private final CashPinActivity activity;

  public OldPinWatcher(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable text) {
    if (text.length() == PinWatcher.LENGTH) {
      CashPinActivity.focusFieldOfActivity(activity, CashPinActivity.getNewPinField(activity));
    }
  }
}
