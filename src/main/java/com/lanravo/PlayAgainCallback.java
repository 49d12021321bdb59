/*
 * Closes the PlayAgainDialogActivity when any message reaches this Handler callback.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.PlayAgainDialogActivity;

/** The new game started: the play-again dialog closes. */
public final class PlayAgainCallback implements Handler.Callback {
  private final PlayAgainDialogActivity activity;

  public PlayAgainCallback(PlayAgainDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    activity.finish();
    // Returning true marks the message as handled, so the Handler's own handleMessage is not
    // called for it.
    return true;
  }
}
