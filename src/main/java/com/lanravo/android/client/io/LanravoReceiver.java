package com.lanravo.android.client.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the server's broadcast events ("event" extra) of one name to its listener. */
public final class LanravoReceiver extends BroadcastReceiver {

  /** What a screen does with the event. */
  public interface Listener {
    void onEvent(Intent event);
  }

  /**
   * Each receiver serves one event name; several receivers can share the same broadcast.
   */
  private final String eventName;
  private final Listener listener;

  public LanravoReceiver(String eventName, Listener listener) {
    this.eventName = eventName;
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Comparing from eventName means a broadcast without an "event" extra is just ignored, as is
    // any other name.
    if (eventName.equals(intent.getStringExtra("event"))) {
      listener.onEvent(intent);
    }
  }
}
