/*
 * Does a LanravoBaseActivity's startup work on a separate thread. It writes a fresh typeface cache
 * and two loaded typefaces into the activity's fields, then binds LanravoClientService through the
 * activity's own connection.
 */
package com.lanravo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.core.LanravoClientService;

import java.util.concurrent.ConcurrentHashMap;

/** A screen's start off the main thread: loads its typefaces, then binds the SDK's service. */
public final class StartupThread extends Thread {
  private final LanravoBaseActivity activity;
  private final FontLoader fonts;

  public StartupThread(LanravoBaseActivity activity) {
    this.activity = activity;
    this.fonts = activity.getLanravoResources().getFontLoader();
  }

  @Override
  public void run() {
    // The cache is a concurrent map because it is created here, off the activity's main thread.
    activity.typefaceCache = new ConcurrentHashMap<String, Typeface>();
    activity.defaultTypeface = fonts.loadTypeface("AVENIR_ROMAN");
    activity.primaryTypeface = fonts.loadTypeface("HELVETICA_LIGHT");
    // Binding comes last, after both typefaces are assigned; BIND_AUTO_CREATE starts the service
    // if it is not already running.
    activity.bindService(new Intent(activity, LanravoClientService.class), activity.getServiceConnection(),
        Context.BIND_AUTO_CREATE);
  }
}
