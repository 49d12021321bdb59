package com.lanravo;

/** Receives the events of the types it is registered for. */
public interface GameEventListener {
  /**
   * Called on the main thread, once per registration for the event's type.
   */
  void onEvent(Event event);
}
