/*
 * Answers no to "set a PIN?" by finishing CashPinActivity with no PIN set.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** "Set a PIN?" no: the dialog closes. */
public final class SetPinQCancelListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public SetPinQCancelListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
