/*
 * Confirm button of the leave dialog. It closes the dialog and then runs the activity's own leave
 * action.
 */
package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** Confirms leaving (forfeiting) the waiting room's tournament. */
public final class LeaveConfirmListener implements DialogInterface.OnClickListener {
  private final TournamentStatusSyncActivity activity;

  public LeaveConfirmListener(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // This calls the activity's inner LeaveClickListener with a null view, so that listener's
    // onClick must not use its view argument.
    activity.new LeaveClickListener((byte) 0).onClick(null);
  }
}
