/*
 * Handler callback that passes a failed lobby load to the activity's error handling. The message's
 * what field carries the error code and its obj carries the text; String.valueOf turns a null obj
 * into "null".
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The lobby could not load its tournaments. */
public final class InfoErrorListener implements Handler.Callback {
  private final TournamentInfoActivity activity;

  public InfoErrorListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    activity.handleErrorResponse(message.what, String.valueOf(message.obj), true);
    return true;
  }
}
