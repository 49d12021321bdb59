package com.lanravo;

import android.app.Activity;

/**
 * The location check: active while the location finder waits for a fix.
 */
public final class LocationModule extends AntiCheatModule {
  private final LocationFinder finder;
  LocationModule(LocationFinder finder) {
    this.finder = finder;
  }

  @Override
  public boolean isActive() {
    return finder.awaitingFix;
  }

  /**
   * Stops network updates whatever the activity or entry.
   */
  @Override
  public void pause(Activity activity, String entryId) {
    finder.stopNetworkUpdates();
  }

  /** The last fix came from a mock location provider. */
  public boolean isMockLocation() {
    // False while no fix has arrived yet.
    return finder.lastLocation != null && finder.lastLocation.isFromMockProvider();
  }

  /** The last wait for a one-shot fix ended by the finder's timeout, with no fix. */
  public boolean hasTimedOut() {
    // True only once waiting has stopped while the one-shot request is still pending.
    return !finder.awaitingFix && finder.oneShotPending;
  }
}
