/*
 * Hands out one shared Tracker per TrackerType. The factory singleton and each tracker are created
 * on first request, and the cached tracker is returned afterwards. Both entry points are static
 * synchronized, so creation is serialized on the class.
 */
package com.lanravo;

import java.util.HashMap;
import java.util.Map;

/**
 * Produces Trackers through a singleton static method.
 * 
 * 
 */
public final class TrackerFactory {
  private static TrackerFactory instance = null;
  public enum TrackerType{
    MASTER,
    LOCALYTICS
  }
  private Map<Integer, Tracker> trackers = new HashMap<Integer, Tracker>();

  private TrackerFactory() {
  }

  /**
   * Gets a tracker.
   */
  public static synchronized Tracker getTracker(TrackerType type) {
    return findOrCreateTracker(type, null);
  }

  private static synchronized Tracker findOrCreateTracker(TrackerType type, String id) {

    Tracker tracker = null;
    if (instance == null) {
      instance = new TrackerFactory();
    }

    TrackerFactory factory = instance;

    // A null type skips every lookup and returns null.
    if (type != null) {
      if (!factory.trackers.containsKey(trackerKey(type, null))) {
        switch (type) {
          case MASTER:
            tracker = new CompositeTracker();
            break;
          case LOCALYTICS:
            tracker = new CustomerAnalyticsTracker(null);
        }

        factory.trackers.put(trackerKey(type, null), tracker);
      }
      // Reads with type.hashCode(), which equals trackerKey(type, null) because the id term is
      // added only when non-null.
      tracker = factory.trackers.get((type.hashCode()));
    }
    return tracker;
  }

  private static Integer trackerKey(TrackerType type, String id) {
    int key = 0;
    key += type.hashCode();

    if (id != null) {
      key += id.hashCode();
    }
    return key;
  }

}
