package com.lanravo;

/** The tracker the SDK reports to. */
public final class AppContext {
  public static TrackerFactory.TrackerType context = TrackerFactory.TrackerType.MASTER;
}
