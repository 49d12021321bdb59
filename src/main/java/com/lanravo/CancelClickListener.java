package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** A PIN step's cancel or back: the step before it, or the dialog closes. */
public final class CancelClickListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public CancelClickListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CashPinActivity.goBackOf(activity);
  }
}
