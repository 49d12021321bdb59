/*
 * Reacts to the PIN settings' remove choice by pushing the PIN_SETTINGS_REMOVE step onto
 * CashPinActivity.
 */
package com.lanravo;

import android.widget.CompoundButton;

import com.lanravo.android.client.ui.CashPinActivity;

/** The PIN settings' choice: removing the PIN. */
public final class RemoveRadioListener implements CompoundButton.OnCheckedChangeListener {
  private final CashPinActivity activity;

  public RemoveRadioListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // Only a check pushes the step. An uncheck, such as when another radio in the group is chosen,
    // does nothing.
    if (checked) {
      CashPinActivity.pushStepOf(activity, CashPinActivity.PinMode.PIN_SETTINGS_REMOVE);
    }
  }
}
