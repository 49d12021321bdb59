package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TauntActivity;

/** The last taunts the server sent, shown while the new request runs. */
public final class TauntsCancelListener implements Handler.Callback {
  private final TauntActivity activity;

  public TauntsCancelListener(TauntActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    return msg.obj != null && new TauntsResponseListener(activity).handleMessage(msg);
  }
}
