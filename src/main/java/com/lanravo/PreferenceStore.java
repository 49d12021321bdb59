package com.lanravo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences (device id, last location, user name, GCM token, first use and the like).
 */
public final class PreferenceStore {
  public final SharedPreferences preferences;
  /** Changes to apply together (apply or commit). */
  public final SharedPreferences.Editor editor;

  private PreferenceStore(Context context) {
    // Every instance reads the same private file through the application context, so no activity
    // context is held.
    preferences = context.getApplicationContext().getSharedPreferences("LanravoPreferences", Context.MODE_PRIVATE);
    // This editor is separate from the ones the put methods use. Its changes land only when a
    // caller applies or commits it.
    editor = preferences.edit();
  }

  public static PreferenceStore getInstance(Context context) {
    // Each call makes a new store.
    return new PreferenceStore(context);
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public void putString(String key, String value) {
    // apply writes to disk in the background, but the new value can be read at once.
    preferences.edit().putString(key, value).apply();
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public void putBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  /** A flag of one user, kept under the user's id. */
  public boolean getBoolean(User user, String key, boolean defaultValue) {
    return getBoolean(userKey(user, key), defaultValue);
  }

  public void putBoolean(User user, String key, boolean value) {
    putBoolean(userKey(user, key), value);
  }

  private static String userKey(User user, String key) {
    // With no user, the key is "_" plus the key, shared by all signed-out use. User id 42 and key
    // "seen" give "42_seen".
    return (user == null ? "" : user.userId) + "_" + key;
  }
}
