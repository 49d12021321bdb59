package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Closes a screen when the "activation failed" dialog is cancelled. */
public final class ActivationCancelListener implements DialogInterface.OnCancelListener {
  private final LanravoBaseActivity activity;

  public ActivationCancelListener(LanravoBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Cancelling, by back or by a tap outside, closes the screen just as the dialog's button does.
    activity.finish();
  }
}
