/*
 * Runs teardown for a closing screen on a background thread. It unbinds the activity's service
 * connection, then calls onComplete on each resource-resolver component.
 */
package com.lanravo;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** A screen's end off the main thread: unbinds the SDK's service and completes its resolver's components. */
public final class DestroyCleanupThread extends Thread {
  private final LanravoBaseActivity activity;
  private final List<ResourceResolver.Callback> components;

  public DestroyCleanupThread(LanravoBaseActivity activity) {
    this.activity = activity;
    // The components are copied at construction, on the calling thread, so run iterates over a
    // snapshot instead of the resolver's own list.
    this.components = new ArrayList<ResourceResolver.Callback>(activity.getLanravoResources().components);
  }

  @Override
  public void run() {
    // unbindService throws IllegalArgumentException when the connection is not bound; that case is
    // logged as a warning and the components are still completed.
    try {
      activity.unbindService(activity.getServiceConnection());
    } catch (IllegalArgumentException notBoundYet) {
      Analytics.logWarning("LANRAVO", "Service was not bound: " + notBoundYet.getMessage());
    }
    for (ResourceResolver.Callback component : components) {
      component.onComplete();
    }
  }
}
