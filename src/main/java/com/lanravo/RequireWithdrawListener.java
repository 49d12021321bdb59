package com.lanravo;

import android.widget.CompoundButton;

import com.lanravo.android.client.ui.CashPinActivity;

/** Whether the PIN is asked for withdrawals, once the PIN was confirmed. */
public final class RequireWithdrawListener implements CompoundButton.OnCheckedChangeListener {
  private final CashPinActivity activity;

  public RequireWithdrawListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // Before the PIN is confirmed, toggling changes only the box. No flag is stored.
    if (CashPinActivity.isPinConfirmed(activity)) {
      CashPinActivity.setPinFlag(activity, "PIN_REQ_WITHDRAW", checked);
    }
  }
}
