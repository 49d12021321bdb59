/*
 * The dialog's positive button dismisses the dialog before finishing the screen that showed it, so
 * the dialog does not stay attached to a closing activity.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Closes a screen when Lanravo is not activated. */
public final class ActivationPositiveClickListener implements DialogInterface.OnClickListener {
  private final LanravoBaseActivity activity;

  public ActivationPositiveClickListener(LanravoBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
