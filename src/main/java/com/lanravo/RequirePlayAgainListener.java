package com.lanravo;

import android.widget.CompoundButton;

import com.lanravo.android.client.ui.CashPinActivity;

/** Whether the PIN is asked for playing again, once the PIN was confirmed. */
public final class RequirePlayAgainListener implements CompoundButton.OnCheckedChangeListener {
  private final CashPinActivity activity;

  public RequirePlayAgainListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // Before the PIN is confirmed, toggling changes only the box. No flag is stored.
    if (CashPinActivity.isPinConfirmed(activity)) {
      CashPinActivity.setPinFlag(activity, "PIN_REQ_PLAY_AGAIN", checked);
    }
  }
}
