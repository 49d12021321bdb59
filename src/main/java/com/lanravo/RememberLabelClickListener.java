package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;

/** The remember-card label toggles its checkbox. */
public final class RememberLabelClickListener implements View.OnClickListener {
  private final DepositActivity activity;

  public RememberLabelClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    DepositActivity.getRememberCheckBox(activity).toggle();
  }
}
