package com.lanravo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.util.Log;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

import com.lanravo.android.io.NetworkTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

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

  /**
   * Each get returns the default for a null json, or for a key that is missing or can't be read as
   * the type. A string such as "12" reads as 12.
   */
  public static int get(JSONObject json, String key, int defaultValue) {
    return json == null ? defaultValue : json.optInt(key, defaultValue);
  }

  public static long get(JSONObject json, String key, long defaultValue) {
    return json == null ? defaultValue : json.optLong(key, defaultValue);
  }

  public static double get(JSONObject json, String key, double defaultValue) {
    return json == null ? defaultValue : json.optDouble(key, defaultValue);
  }

  /** A date written as yyyy-MM-dd'T'HH:mm:ss'Z' (UTC). */
  public static Date get(JSONObject json, String key, Date defaultValue) {
    // A new format on each call, because SimpleDateFormat is not thread-safe and can't be shared.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      // A missing key, a JSON null or any text that doesn't parse gives the default.
      return json == null || json.isNull(key) ? defaultValue : format.parse(json.getString(key));
    } catch (Exception notADate) {
      return defaultValue;
    }
  }

  public static String get(JSONObject json, String key, String defaultValue) {
    // A JSON null gives the default, not the text "null" that optString would return for it.
    return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
  }

  /** Reads an array of objects as a map from each object's nameKey to its valueKey. */
  public static Map<String, String> get(JSONObject json, String arrayKey, String nameKey, String valueKey) {
    // LinkedHashMap keeps the order the pairs came in. A name seen twice keeps its first place but
    // its last value.
    Map<String, String> map = new LinkedHashMap<String, String>();
    JSONArray array = json == null ? null : json.optJSONArray(arrayKey);
    // tournaments: a map a record saved itself (CurrentTournament.toJson) comes back as it was written
    JSONObject saved = json == null ? null : json.optJSONObject(arrayKey);
    // At most one of the two loops runs, since a key holds either an object or an array.
    for (java.util.Iterator<String> keys = saved == null ? null : saved.keys(); keys != null && keys.hasNext(); ) {
      String key = keys.next();
      map.put(key, saved.optString(key));
    }
    for (int i = 0; array != null && i < array.length(); i++) {
      JSONObject item = array.optJSONObject(i);
      // Items that are not objects are skipped.
      if (item != null) {
        map.put(item.optString(nameKey), item.optString(valueKey));
      }
    }
    return map;
  }

  /**
   * The getX methods just forward to the matching get overload.
   */
  public static String getString(JSONObject json, String key, String defaultValue) {
    return get(json, key, defaultValue);
  }

  public static int getInt(JSONObject json, String key, int defaultValue) {
    return get(json, key, defaultValue);
  }

  public static double getDouble(JSONObject json, String key, double defaultValue) {
    return get(json, key, defaultValue);
  }

  public static boolean get(JSONObject json, String key, boolean defaultValue) {
    // A string "true" or "false", in any case, counts too.
    return json == null ? defaultValue : json.optBoolean(key, defaultValue);
  }

  public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
    return get(json, key, defaultValue);
  }

  public static JSONObject getJSONObject(JSONObject json, String key) {
    return json == null ? null : json.optJSONObject(key);
  }

  public static JSONArray getArray(JSONObject json, String key) {
    return json == null ? null : json.optJSONArray(key);
  }

  public static JSONObject getObjectAt(JSONArray array, int index) {
    return array == null ? null : array.optJSONObject(index);
  }

  public static DatabaseManager getDatabaseManager(Context context) {
    // A new manager on each call, which the caller opens and closes.
    return new DatabaseManager(context);
  }

  /**
   * Loads the record stored under the key as the class it was saved as, or null when there is
   * none.
   */
  public static PersistentRecord loadCachedObject(Context context, String key) {
    DatabaseManager manager = getDatabaseManager(context);
    // The manager and cursor are closed in finally, whether a record came or not.
    manager.openReadable();
    Cursor cursor = manager.database.query("LANRAVO_DATA", new String[] {"JSON", "CLASS"}, "KEY=?",
        new String[] {key}, null, null, null);
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      // CLASS holds the name of the class saved with the record. That class needs an accessible
      // no-argument constructor.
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

  /**
   * Starts the session of a user who logged in: the live token, the user's name (USER_ID) and,
   * with "remember me", the token kept for the next start.
   */
  public static void startSession(Context context, String username, String token, boolean rememberMe) {
    // The live token is always kept. It is stored for the next start only with rememberMe;
    // otherwise the stored one is overwritten with null.
    authToken = token;
    PreferenceStore preferences = PreferenceStore.getInstance(context);
    preferences.putString("USER_ID", username);
    preferences.putString("AUTH_TOKEN", rememberMe ? token : null);
  }

  /**
   * Ends the session: the live token goes; a full logout also forgets the remembered token and
   * the stored user.
   */
  public static void clearSession(boolean fullLogout, ResourceResolver resolver, Activity activity) {
    authToken = null;
    // Without fullLogout the remembered token and stored user stay, so isLoggedIn can still be
    // true.
    if (fullLogout) {
      PreferenceStore.getInstance(activity).putString("AUTH_TOKEN", null);
      DatabaseManager manager = getDatabaseManager(activity);
      manager.openWritable();
      // Only the CURRENT_USER record goes; other stored records stay.
      manager.database.delete("LANRAVO_DATA", "KEY=?", new String[] {"CURRENT_USER"});
      manager.close();
    }
  }

  public static boolean isLoggedIn(ResourceResolver resolver, Context context) {
    // A remembered token counts even when no session is live.
    return getAuthToken(resolver) != null || getStoredAuthToken(context) != null;
  }

  /** A user who is logged in goes past the landing screen to the tournaments. */
  public static boolean shouldShowTournamentInfo(ResourceResolver resolver, Context context) {
    return isLoggedIn(resolver, context);
  }

  /** The name of the user logged in, kept as USER_ID; null when nobody is. */
  public static String getAuthUsername(Context context) {
    return PreferenceStore.getInstance(context).getString("USER_ID", null);
  }

  public static String getAuthToken(ResourceResolver resolver) {
    return authToken;
  }

  /** The token of the session, live or remembered; null when nobody is logged in. */
  public static String getSessionToken(Context context) {
    // The live token wins over the remembered one.
    return authToken != null ? authToken : getStoredAuthToken(context);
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

  /** Reports an event, with the given parameters, to the SDK's trackers. */
  public static void trackEvent(ResourceResolver resolver, Context context, String event, Map<String, String> params) {
    // A null params goes out as an empty map, so the tracker never gets null.
    TrackerFactory.getTracker(AppTracker.type).trackEvent(context, event,
        params == null ? new HashMap<String, String>() : params);
  }

  /** Reports the tournament a player left unfinished. */
  public static void trackTournament(Context context, CurrentTournament tournament) {
    trackEvent(null, context, "Tournament Aborted", tournamentParams(tournament));
  }

  /** Reports the tournament whose result a player posted. */
  public static void trackTournamentResult(Context context, CurrentTournament tournament) {
    trackEvent(null, context, "Tournament Result Posted", tournamentParams(tournament));
  }

  private static Map<String, String> tournamentParams(CurrentTournament tournament) {
    Map<String, String> params = new HashMap<String, String>();
    // A null tournament still reports the event, with no parameters.
    if (tournament != null) {
      params.put("Tournament Id", String.valueOf(tournament.tournamentId));
      params.put("Entry Id", String.valueOf(tournament.entryId));
    }
    return params;
  }

  /** The number of tournament games the player has played, a dimension of the trackers' reports. */
  public static void setPlayedCount(Context context, long played) {
    // Sent as text under level 1: 12 games played becomes "12".
    TrackerFactory.getTracker(AppTracker.type).trackLevelWithName(context, 1, String.valueOf(played));
  }

  /** Reports an error the SDK caught. */
  public static void report(Tracker tracker, Throwable error) {
    // The error's class name and message fill identifyUser's slots. A null message becomes "null".
    tracker.identifyUser(error.getClass().getName(), String.valueOf(error.getMessage()), "LANRAVO", false);
  }

  public static void logError(String tag, String message) {
    Log.e(tag, message);
  }

  /** This device, as the join requests name it. */
  public static String encode(Context context) {
    return new ResourceResolver(context).getDeviceId();
  }

  /** Sends a request; its answer and the cached one go to the success handler, errors to the other. */
  public static int sendRequest(NetworkTaskManager.RequestType type, NetworkTaskManager manager, Map<String, Object> params,
      Handler.Callback success, Handler.Callback error) {
    return manager.sendRequest(type, new DualHandlerListener(success, error), params);
  }

  /** Sends a request with a handler for each answer: success, error and the cached one. */
  public static int sendTaskRequest(NetworkTaskManager manager, NetworkTaskManager.RequestType type, Map<String, Object> params,
      Handler.Callback success, Handler.Callback error, Handler.Callback finished) {
    return manager.sendRequest(type, new TripleHandlerListener(success, error, finished), params);
  }

  /** Sends a request (gamers, search, invitations); only its own answer counts. */
  public static int sendFilteredRequest(NetworkTaskManager.RequestType type, NetworkTaskManager manager, Map<String, Object> params,
      Handler.Callback success, Handler.Callback error) {
    return manager.sendRequest(type, new FilteredHandlerListener(success, error), params);
  }

  /** Adds a gamer (by id or name) to the player's gamers; with nobody logged in, a 401 error. */
  public static int sendAddGamer(NetworkTaskManager manager, User user, String gamer, Handler.Callback success,
      Handler.Callback error) {
    // With no user nothing is sent: the error callback runs at once on this thread with what 401,
    // and 0 is returned.
    if (user == null) {
      Message message = new Message();
      message.what = 401;
      message.obj = "Not logged in";
      error.handleMessage(message);
      return 0;
    }
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("cmd", "add");
    params.put("username", user.username);
    params.put("gamerId", gamer);
    return sendFilteredRequest(NetworkTaskManager.RequestType.GAMERS_ADD, manager, params, success, error);
  }

  public static void onIntroOpened() {
    log("LANRAVO", "Landing screen opened.");
  }

  public static void onActivityResumed() {
    log("LANRAVO", "Screen resumed.");
  }

  public static void onExitLanravo() {
    log("LANRAVO", "Left Lanravo for the game.");
  }

  public static AlertDialog createErrorDialog(Activity activity, String message) {
    // OK only dismisses the dialog.
    return new AlertDialog.Builder(activity).setMessage(message)
        .setPositiveButton(android.R.string.ok, new DismissDialogClickListener()).create();
  }

  /** The location providers are off: the location settings must turn one on. */
  public static AlertDialog createSettingsRequiredDialog(com.lanravo.android.client.ui.LanravoBaseActivity activity) {
    // Title, message and buttons are resource ids found by name. Cancel only dismisses.
    ResourceResolver resolver = activity.getLanravoResources();
    return new AlertDialog.Builder(activity).setTitle(resolver.getResourceId("lanravo_location_settings_title"))
        .setMessage(resolver.getResourceId("lanravo_location_msg"))
        .setPositiveButton(resolver.getResourceId("lanravo_location_settings"), new LocationSettingsClickListener(activity))
        .setNegativeButton(resolver.getResourceId("lanravo_cancel"), new DismissDialogClickListener()).create();
  }

  /** Mock locations are on: the developer settings must turn them off. */
  public static AlertDialog mockLocationDialog(com.lanravo.android.client.ui.LanravoBaseActivity activity) {
    ResourceResolver resolver = activity.getLanravoResources();
    return new AlertDialog.Builder(activity).setTitle(resolver.getResourceId("lanravo_error"))
        .setMessage(resolver.getResourceId("lanravo_location_error_mock"))
        .setPositiveButton(resolver.getResourceId("lanravo_location_settings"), new DeveloperSettingsClickListener(activity))
        .setNegativeButton(resolver.getResourceId("lanravo_cancel"), new DismissDialogClickListener()).create();
  }

  /** The balance is short for a tournament: the deposit screen adds funds. */
  public static AlertDialog createFundsDialog(com.lanravo.android.client.ui.LanravoBaseActivity activity) {
    ResourceResolver resolver = activity.getLanravoResources();
    return new AlertDialog.Builder(activity).setTitle(resolver.getResourceId("lanravo_dialog_funds_title"))
        .setMessage(resolver.getResourceId("lanravo_dialog_funds_message"))
        .setPositiveButton(resolver.getResourceId("lanravo_okay"), new DepositClickListener(activity))
        .setNegativeButton(resolver.getResourceId("lanravo_cancel"), new DismissDialogClickListener()).create();
  }

  /** Whether the device has a su binary. */
  public static boolean isDeviceRooted() {
    // Only these two paths are checked, so an su elsewhere is not found.
    return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
  }

  public static int dipToPixels(Context context, float dip) {
    // Truncated toward zero: 10.5 dip at density 1.5 is 15.75 px, returned as 15.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
  }

  public static String hash(HashAlgorithm algorithm, byte[] data) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance(algorithm.algorithm).digest(data)) {
      // Two lower-case hex digits per byte, with a negative byte taken as unsigned (-1 gives
      // "ff"), so a 32-byte digest gives 64 characters.
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
