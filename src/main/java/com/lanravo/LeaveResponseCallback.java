package com.lanravo;

import android.app.ProgressDialog;

import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

/** The player left the tournament: the waiting room closes; or the error, and the room stays. */
public final class LeaveResponseCallback implements NetworkCallbacks.NetworkCallback {
  private final TournamentStatusSyncActivity activity;
  private final ProgressDialog progress;

  public LeaveResponseCallback(TournamentStatusSyncActivity.LeaveClickListener listener, ProgressDialog progress) {
    this.activity = (TournamentStatusSyncActivity) progress.getOwnerActivity();
    this.progress = progress;
  }

  @Override
  public void onResult(int requestId, NetworkResponse response) {
    progress.dismiss();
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

  @Override
  public void onFinished(NetworkResponse response) {
  }
}
