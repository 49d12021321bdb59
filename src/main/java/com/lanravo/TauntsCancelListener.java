package com.lanravo;

import android.os.Handler;
import android.os.Message;

/** The taunts last loaded, shown while the new ones come. */
public final class TauntsCancelListener implements Handler.Callback {
  private final TauntsResponseListener shown;

  public TauntsCancelListener(com.lanravo.android.client.ui.TauntActivity activity) {
    this.shown = new TauntsResponseListener(activity);
  }

  @Override
  public boolean handleMessage(Message message) {
    // Handles the message exactly as a taunts response does, rebuilding the list from its JSON.
    return shown.handleMessage(message);
  }
}
