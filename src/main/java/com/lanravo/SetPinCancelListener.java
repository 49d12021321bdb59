/*
 * Steps CashPinActivity back from the set-PIN form without saving anything.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** Goes back from setting a PIN. */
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
