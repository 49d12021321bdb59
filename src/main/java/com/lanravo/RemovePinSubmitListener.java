package com.lanravo;

import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.LoginDialogActivity;
import com.lanravo.android.client.ui.CashPinActivity;

/** Removing the PIN asks for the password first (request 703). */
public final class RemovePinSubmitListener implements View.OnClickListener {
  private final CashPinActivity activity;

  public RemovePinSubmitListener(CashPinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, LoginDialogActivity.class);
    intent.putExtra("loginDialogType", LoginDialogActivity.LoginType.CONFIRM_LOGIN.name());
    activity.startActivityForResult(intent, 703);
  }
}
