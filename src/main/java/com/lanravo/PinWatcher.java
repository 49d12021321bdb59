package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN prompt's OK is enabled once a whole PIN (four digits) is typed. */
public final class PinWatcher implements TextWatcher {
  /** The digits of a PIN. */
  static final int LENGTH = 4;
  private final CashPinActivity activity;

  public PinWatcher(CashPinActivity activity) {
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
    CashPinActivity.getActionButton(activity).setEnabled(text.length() == LENGTH);
  }
}
