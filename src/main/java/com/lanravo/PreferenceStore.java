package com.lanravo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences (device id, last location, user name, GCM token, first use and the like).
 */
public final class PreferenceStore {
  public final SharedPreferences preferences;

  private PreferenceStore(Context context) {
    preferences = context.getApplicationContext().getSharedPreferences("LanravoPreferences", Context.MODE_PRIVATE);
  }

  public static PreferenceStore getInstance(Context context) {
    return new PreferenceStore(context);
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  // cash screens: a user's own settings (the PIN's permissions, the PIN prompt seen), by user name
  public boolean getBoolean(User user, String key, boolean defaultValue) {
    return getBoolean(user.username + "." + key, defaultValue);
  }

  public void putBoolean(User user, String key, boolean value) {
    putBoolean(user.username + "." + key, value);
  }

  public boolean getFlag(User user, String key, boolean defaultValue) {
    return getBoolean(user, key, defaultValue);
  }

  public void setFlag(User user, String key, boolean value) {
    putBoolean(user, key, value);
  }
}
