package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.CashPinActivity;

/** The set or update step's OK is enabled once the new PIN is whole. */
public final class NewPinWatcher implements TextWatcher {
  private final CashPinActivity activity;

  public NewPinWatcher(CashPinActivity activity) {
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
    CashPinActivity.getActionButton(activity).setEnabled(text.length() == PinWatcher.LENGTH);
  }
}
