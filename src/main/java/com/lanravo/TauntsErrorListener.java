package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

/** The taunts could not be loaded: the server's message is shown. */
public final class TauntsErrorListener implements Handler.Callback {
  private final TauntActivity activity;

  public TauntsErrorListener(TauntActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    Analytics.createErrorDialog(activity, String.valueOf(msg.obj)).show();
    return true;
  }
}
