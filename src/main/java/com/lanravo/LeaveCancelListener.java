/*
 * Cancel button of the leave dialog: dismissing the dialog leaves the player in the waiting room
 * with nothing else changed.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** Stays in the waiting room. */
public final class LeaveCancelListener implements DialogInterface.OnClickListener {
  public LeaveCancelListener(TournamentStatusSyncActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
