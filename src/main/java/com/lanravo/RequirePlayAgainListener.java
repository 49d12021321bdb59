package com.lanravo;

import android.widget.CompoundButton;

import com.lanravo.android.client.ui.CashPinActivity;

/** Whether play again ask for the PIN; saved once the PIN was confirmed. */
public final class RequirePlayAgainListener implements CompoundButton.OnCheckedChangeListener {
  private final CashPinActivity activity;

  public RequirePlayAgainListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    if (CashPinActivity.isPinConfirmed(activity)) {
      CashPinActivity.setPinFlag(activity, "PIN_REQ_PLAY_AGAIN", checked);
    }
  }
}
