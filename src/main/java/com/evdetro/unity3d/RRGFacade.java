/*
 * Lazily created singleton that gives Unity code the device's ANDROID_ID from the secure settings.
 */
package com.evdetro.unity3d;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class RRGFacade {
  private static RRGFacade _instance;
  public static RRGFacade instance() {
    if(_instance == null){
      _instance = new RRGFacade();
    }
    return _instance;
  }
  public Activity _context;
  private Activity getActivity() {
    // Read on each call rather than cached, so the resolver comes from whichever activity Unity
    // currently holds.
    return UnityPlayer.currentActivity;
  }
  public String GetAndroidID() {
    return Settings.Secure.getString(getActivity().getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

}
