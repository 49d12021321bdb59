package com.lanravo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.android.io.NetworkTaskManager;

/** Runs the tasks queued while offline once the device is online again. */
public final class ConnectivityReceiver extends BroadcastReceiver {
  private final NetworkTaskManager manager;

  public ConnectivityReceiver(NetworkTaskManager manager) {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The extra is absent when connected, so a missing value defaults to online and the next
    // pending task runs.
    if (!intent.getBooleanExtra("noConnectivity", false)) {
      manager.runNextPending();
    }
  }
}
