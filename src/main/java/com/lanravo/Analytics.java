package com.lanravo;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's static helpers: logging, JSON readers with defaults, stored records, the session's
 * credentials and location.
 */
public final class Analytics {
  /** The auth token of the session that is logged in now. */
  private static String authToken;
  /** A location set in place of the hardware's. */
  private static Location locationOverride;
  private static Location location;

  private Analytics() {
  }

  public static void log(String tag, String message) {
    Log.v(tag, message);
  }

  public static void logDebug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void logInfo(String tag, String message) {
    Log.i(tag, message);
  }

  public static void logWarning(String tag, String message) {
    Log.w(tag, message);
  }

  public static int get(JSONObject json, String key, int defaultValue) {
    return json == null ? defaultValue : json.optInt(key, defaultValue);
  }

  public static String get(JSONObject json, String key, String defaultValue) {
    return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
  }

  /** Reads an array of objects as a map from each object's nameKey to its valueKey. */
  public static Map<String, String> get(JSONObject json, String arrayKey, String nameKey, String valueKey) {
    Map<String, String> map = new LinkedHashMap<String, String>();
    JSONArray array = json == null ? null : json.optJSONArray(arrayKey);
    for (int i = 0; array != null && i < array.length(); i++) {
      JSONObject item = array.optJSONObject(i);
      if (item != null) {
        map.put(item.optString(nameKey), item.optString(valueKey));
      }
    }
    return map;
  }

  public static String getString(JSONObject json, String key, String defaultValue) {
    return get(json, key, defaultValue);
  }

  public static int getInt(JSONObject json, String key, int defaultValue) {
    return get(json, key, defaultValue);
  }

  public static double getDouble(JSONObject json, String key, double defaultValue) {
    return json == null ? defaultValue : json.optDouble(key, defaultValue);
  }

  public static JSONObject getJSONObject(JSONObject json, String key) {
    return json == null ? null : json.optJSONObject(key);
  }

  public static DatabaseManager getDatabaseManager(Context context) {
    return new DatabaseManager(context);
  }

  /**
   * Loads the record stored under the key as the class it was saved as, or null when there is
   * none.
   */
  public static PersistentRecord loadCachedObject(Context context, String key) {
    DatabaseManager manager = getDatabaseManager(context);
    manager.openReadable();
    Cursor cursor = manager.database.query("LANRAVO_DATA", new String[] {"JSON", "CLASS"}, "KEY=?",
        new String[] {key}, null, null, null);
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      PersistentRecord record = (PersistentRecord) Class.forName(cursor.getString(1)).newInstance();
      record.fromJson(new JSONObject(cursor.getString(0)));
      return record;
    } catch (Exception e) {
      logWarning("LANRAVO", "Could not load " + key + ": " + e);
      return null;
    } finally {
      cursor.close();
      manager.close();
    }
  }

  /** The name of the user logged in, kept as USER_ID; null when nobody is. */
  public static String getAuthUsername(Context context) {
    return PreferenceStore.getInstance(context).getString("USER_ID", null);
  }

  public static String getAuthToken(ResourceResolver resolver) {
    return authToken;
  }

  /** The token a "remember me" login keeps for the next start. */
  public static String getStoredAuthToken(Context context) {
    return PreferenceStore.getInstance(context).getString("AUTH_TOKEN", null);
  }

  public static boolean hasLocation() {
    return location != null;
  }

  public static Location getLocation() {
    return location;
  }

  public static boolean hasLocationOverride() {
    return locationOverride != null;
  }

  public static Location getLocationOverride() {
    return locationOverride;
  }

  public static String hash(HashAlgorithm algorithm, byte[] data) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance(algorithm.algorithm).digest(data)) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
