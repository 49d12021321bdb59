/*
 * A Unity player activity that keeps a static reference to its most recently created instance. It
 * reads from the SDK config whether tracking is on, counts onRestart calls, and forwards resume
 * and pause to Lanravo.
 */
package com.lanravo.android.client;

import android.os.Bundle;

import com.lanravo.ResourceResolver;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's Unity player activity with the SDK: it reports the game's lifecycle to Lanravo and,
 * in a Unity game (com.lanravo.IS_UNITY), counts the player's restarts for the debug menu.
 */
public class LanravoUnityPlayerActivity extends UnityPlayerActivity {
  private static final int RESTART_THRESHOLD = 3;
  private static LanravoUnityPlayerActivity currentInstance;
  /**
   * Static and overwritten by every onCreate, so it reflects the config read by the latest
   * instance.
   */
  private static boolean trackingEnabled;
  private int restartCount;

  public static LanravoUnityPlayerActivity getCurrentInstance() {
    return currentInstance;
  }

  public static boolean isTrackingEnabled() {
    return trackingEnabled;
  }

  public int getRestartCount() {
    return restartCount;
  }

  public void setRestartCount(int restartCount) {
    this.restartCount = restartCount;
  }

  public int getRestartThreshold() {
    return RESTART_THRESHOLD;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    currentInstance = this;
    trackingEnabled = new ResourceResolver(this).getConfig().isUnity();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Counts only returns from the stopped state, not the first start; the count lives in the
    // instance and starts again at 0 in a new one.
    restartCount++;
  }

  @Override
  protected void onResume() {
    super.onResume();
    Lanravo.onResume(this);
  }

  @Override
  protected void onPause() {
    Lanravo.onPause(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The check stops an older instance, destroyed after a newer one was created, from clearing
    // the newer instance's reference.
    if (currentInstance == this) {
      currentInstance = null;
    }
    super.onDestroy();
  }
}
