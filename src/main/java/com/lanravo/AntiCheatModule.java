package com.lanravo;

import android.app.Activity;

/** A check that runs while a tournament game is played. */
public abstract class AntiCheatModule {
  public abstract boolean isActive();

  /**
   * Pauses the check for one tournament entry, given by its id.
   */
  public abstract void pause(Activity activity, String entryId);
}
