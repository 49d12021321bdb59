/*
 * Shows the error of a failed taunt request on TauntActivity. The message's what is taken as the
 * error code and its obj as the text.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

/** The taunt request failed: its error. */
public final class TauntActivateErrorListener implements Handler.Callback {
  private final TauntActivity activity;

  public TauntActivateErrorListener(TauntActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    // String.valueOf turns a null obj into the text null instead of throwing.
    activity.showErrorDialog(message.what, String.valueOf(message.obj));
    return true;
  }
}
