package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** Leaves the set-PIN step. */
public final class SetPinCancelListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public SetPinCancelListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CashPinActivity.goBackOf(activity);
  }
}
