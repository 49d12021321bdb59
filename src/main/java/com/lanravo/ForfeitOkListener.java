package com.lanravo;

import android.content.DialogInterface;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** The game started without the player, who forfeited: the waiting room closes. */
public final class ForfeitOkListener implements DialogInterface.OnClickListener {
  private final TournamentStatusSyncActivity activity;

  public ForfeitOkListener(TournamentStatusSyncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dismissed before the screen finishes, so the dialog does not outlive its window.
    dialog.dismiss();
    activity.finish();
  }
}
