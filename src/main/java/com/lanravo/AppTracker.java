package com.lanravo;

/** The tracker the SDK reports to. */
public final class AppTracker {
  /**
   * Mutable and global; defaults to the master tracker type.
   */
  public static TrackerFactory.TrackerType type = TrackerFactory.TrackerType.MASTER;
}
