/*
 * Routes game-flow events to listeners by event type. Registration and removal may happen on any
 * thread and are guarded by the dispatcher's lock. post queues delivery on the main looper, where
 * the listeners for the type are copied under the lock and each one is called outside it.
 * onComplete clears every registration, including the built-in handlers.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event, on the main thread, to the listeners registered for its type.
 */
public final class GameEventDispatcher implements ResourceResolver.Callback {
  private final Map<Event.EventType, List<GameEventListener>> listeners =
      new EnumMap<Event.EventType, List<GameEventListener>>(Event.EventType.class);
  /**
   * Bound to the main looper, so delivery runs on the UI thread whichever thread posts.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  /** The game flow's own handlers: starting, aborting and reporting a tournament game. */
  public GameEventDispatcher() {
    register(new StartGameEventHandler(), Event.EventType.START_GAME);
    register(new AbortGameEventHandler(), Event.EventType.ABORT_GAME);
    register(new ReportGameEventHandler(), Event.EventType.REPORT_GAME);
  }

  /**
   * The same listener may be added twice, and is then called twice for each event.
   */
  public synchronized void register(GameEventListener listener, Event.EventType type) {
    if (!listeners.containsKey(type)) {
      listeners.put(type, new ArrayList<GameEventListener>());
    }
    listeners.get(type).add(listener);
  }

  /**
   * Removes one occurrence; an unknown type or listener is ignored.
   */
  public synchronized void unregister(GameEventListener listener, Event.EventType type) {
    if (listeners.containsKey(type)) {
      listeners.get(type).remove(listener);
    }
  }

  public void post(final Event event) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        List<GameEventListener> targets;
        // Copying under the lock lets a listener register or unregister during delivery without a
        // ConcurrentModificationException; such changes take effect from the next event.
        synchronized (GameEventDispatcher.this) {
          targets = listeners.containsKey(event.type)
              ? new ArrayList<GameEventListener>(listeners.get(event.type)) : new ArrayList<GameEventListener>();
        }
        for (GameEventListener listener : targets) {
          listener.onEvent(event);
        }
      }
    });
  }

  @Override
  public synchronized void onComplete() {
    listeners.clear();
  }
}
