/*
 * On a click, asks CashPinActivity to go back one PIN step through goBackOf. The listener keeps no
 * other state.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** Goes back one PIN step. */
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
