/*
 * Sends one simple tracker event per layout step, named by the calling method. Every public method
 * passes a fixed event name to track, which labels it with the current screen's name.
 */
package com.lanravo;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Reports the views of a screen's current layout to the SDK's trackers. */
public final class LayoutTracker {
  private final LanravoBaseActivity activity;

  public LayoutTracker(LanravoBaseActivity activity) {
    this.activity = activity;
  }

  public void refresh() {
    track("Layout Refresh");
  }

  public void setUp() {
    track("Layout Set Up");
  }

  public void resume() {
    track("Layout Resume");
  }

  public void onLayoutChanged() {
    track("Layout Changed");
  }

  public void trackLoginView() {
    track("Login View");
  }

  public void trackAccountView() {
    track("Account View");
  }

  public void start() {
    track("Layout Load Start");
  }

  public void stop() {
    track("Layout Load Stop");
  }

  public void showProgress() {
    track("Layout Progress");
  }

  public void beginRequest() {
    track("Layout Request");
  }

  public void reset() {
    track("Layout Reset");
  }

  /**
   * The tracker is chosen by AppTracker.type. The screen name comes from the activity's runtime
   * class, so each subclass of LanravoBaseActivity reports under its own name.
   */
  private void track(String event) {
    TrackerFactory.getTracker(AppTracker.type).trackEventSimple(activity, event,
        ScreenNames.getScreenName(activity.getClass()));
  }
}
