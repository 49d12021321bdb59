/*
 * Handles the play-again dialog's cancel button by finishing PlayAgainDialogActivity; no result is
 * set here.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.PlayAgainDialogActivity;

/** Closes the play-again dialog. */
public final class PlayAgainCancelClickListener implements View.OnClickListener {
  private final PlayAgainDialogActivity activity;

  public PlayAgainCancelClickListener(PlayAgainDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
