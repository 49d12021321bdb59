/*
 * Shows the error of a failed taunts request on TauntActivity, with the message's what as the
 * error code and its obj, turned into a string, as the text.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

/** The taunt request failed: its error. */
public final class TauntsErrorListener implements Handler.Callback {
  private final TauntActivity activity;

  public TauntsErrorListener(TauntActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message message) {
    activity.showErrorDialog(message.what, String.valueOf(message.obj));
    return true;
  }
}
