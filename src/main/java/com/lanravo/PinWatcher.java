/*
 * Enables CashPinActivity's action button while the watched PIN field holds exactly 4 characters,
 * and disables it for any other length.
 */
package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.CashPinActivity;

/** A complete PIN (4 digits) allows the action. */
public final class PinWatcher implements TextWatcher {
  private final CashPinActivity activity;

  public PinWatcher(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs after each edit, so 3 or 5 characters both leave the button disabled. Only the length
    // is checked, not the characters.
    CashPinActivity.getActionButton(activity).setEnabled(s.length() == 4);
  }
}
