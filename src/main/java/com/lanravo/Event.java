package com.lanravo;

/**
 * An event of the SDK's game flow, posted on the GameEventDispatcher.
 */
public class Event {
  public enum EventType {
    START_GAME, ABORT_GAME, REPORT_GAME, ERROR, SUCCESS
  }

  public EventType type;

  /**
   * Source and target are accepted but not kept; only the type is.
   */
  public Event(Object source, Object target, EventType type) {
    this.type = type;
  }
}
