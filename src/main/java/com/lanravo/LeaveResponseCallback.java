package com.lanravo;

import android.app.ProgressDialog;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** The player left the tournament: the waiting room closes; or the error, and the room stays. */
public final class LeaveResponseCallback implements NetworkCallbacks.NetworkCallback {
  private final TournamentStatusSyncActivity activity;
  private final ProgressDialog progress;

  public LeaveResponseCallback(TournamentStatusSyncActivity.LeaveClickListener listener, ProgressDialog progress) {
    // A dialog the activity did not manage has no owner: its context wraps the activity.
    android.content.Context context = progress.getContext();
    // Walks the wrapper chain until it reaches the waiting room; the listener argument is not
    // kept.
    while (!(context instanceof TournamentStatusSyncActivity)) {
      context = ((android.content.ContextWrapper) context).getBaseContext();
    }
    this.activity = (TournamentStatusSyncActivity) context;
    this.progress = progress;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    progress.dismiss();
    // Success closes the waiting room. An error answer re-enables join, so the player can try
    // again.
    if (response.success) {
      activity.finish();
    } else {
      TournamentStatusSyncActivity.getJoinButton(activity).setEnabled(true);
      activity.handleErrorResponse(response.code, response.message, true);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    progress.dismiss();
    TournamentStatusSyncActivity.getJoinButton(activity).setEnabled(true);
    activity.handleErrorResponse(errorCode, errorMessage, false);
  }

  /**
   * A cached answer is ignored; leaving is judged only by the live response.
   */
  @Override
  public void onFinished(NetworkResponse response) {
  }
}
