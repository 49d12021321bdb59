package com.lanravo.android.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanravo.DeviceUnregisterCallback;
import com.lanravo.GcmClient;
import com.lanravo.GcmNotification;
import com.lanravo.PreferenceStore;
import com.lanravo.ResourceResolver;
import com.lanravo.TournamentResultsReceiver;
import com.lanravo.android.client.ui.GameHistoryActivity;
import com.lanravo.android.client.ui.TournamentResultsActivity;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.gcm.internal.InternalGCMBaseIntentService;

/**
 * The service that runs when GCM delivers a message to this client device
 * <p/>
 * this acts like a Dispatcher for incoming messages
 */
public class SGCMIntentService extends InternalGCMBaseIntentService {
  /**
   * TAG for debugging
   */
  private static final String TAG = SGCMIntentService.class.getSimpleName();

  /**
   * Notification manager, retrieved together with the resources
   */
  private NotificationManager notificationManager;

  /**
   * Resolves resource ids by name
   */
  private ResourceResolver resourceHelper;

  /**
   * Passes the class name on to the base service
   */
  public SGCMIntentService() {
    super(TAG);
  }

  /**
   * Shows a "tournament results" notification
   *
   * @param service The service that sends the notification
   * @param intent  The intent that was recieved by gcm or the intent that contains extras
   */
  public static void showTournamentResultNotification(SGCMIntentService service, Intent intent) {
    //Pull the data from the extras
    String reading = intent.getStringExtra("tournamentId");
    // Integer.valueOf throws NumberFormatException when the "tournamentId" extra is missing or not
    // a number, so a malformed message aborts before any notification is built.
    int tournamentId = Integer.valueOf(reading);
    String tournamentName = intent.getStringExtra("tournamentName");

    //The intent to start the tournament results activity
    Intent aIntent = new Intent(service, TournamentResultsActivity.class);
    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    aIntent.putExtra("tournamentId", tournamentId);
    aIntent.putExtra("intentFromNotificationService", true);
    // The tournament id is the request code, so results notifications for different tournaments
    // get distinct PendingIntents instead of overwriting each other's extras.
    PendingIntent tResultsPi = PendingIntent.getActivity(service, Integer.valueOf(tournamentId), aIntent, PendingIntent.FLAG_IMMUTABLE);

    //Show the notification
    GcmNotification gcmN = new GcmNotification(service, service.notificationManager);
    // Both notification kinds share id 100, so a newer one replaces whichever is currently shown
    // rather than stacking.
    gcmN.notificationId = 100;
    gcmN.icon = service.getApplicationInfo().icon;
    gcmN.ticker = service.getString(service.resourceHelper.getResourceId("lanravo_i10_notification_tournament_results"));
    gcmN.title = service.getString(service.resourceHelper.getResourceId("lanravo_i10_notification_tournament_results"));
    // The tournament name is prefixed as is; a missing "tournamentName" extra shows up as the text
    // "null".
    gcmN.text = tournamentName + " " + service.getString(service.resourceHelper.getResourceId("lanravo_i10_notification_tournament_has_ended"));
    gcmN.contentIntent = tResultsPi;
    // The delete intent carries the same id 100 as the notification and as the
    // markNotificationShown call below; all three must change together.
    gcmN.deleteIntent = GcmNotification.createDeleteIntent(service, 100);
    gcmN.show();

    //Mark that the notification has been shown
    GcmClient.markNotificationShown(service, 100);
  }

  /**
   * Shows a "game history notification"
   *
   * @param service The service that sends the notification'
   * @param intent  The intent that was recieved by gcm or the intent that contains extras
   */
  public static void showGameHistoryNotification(SGCMIntentService service, Intent intent) {
    //The intent to start the game history activity
    Intent aIntent = new Intent(service, GameHistoryActivity.class);
    // An empty string is sent when no USER_ID is stored, so the history screen must cope with a
    // blank username.
    aIntent.putExtra("username", PreferenceStore.getInstance(service.getApplicationContext()).getString("USER_ID", ""));
    aIntent.putExtra("intentFromNotificationService", true);
    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 100, so the
    // notification always opens with the current username.
    PendingIntent gameHistoryIntent = PendingIntent.getActivity(service, 100, aIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    //Show the notification
    GcmNotification gcmN = new GcmNotification(service, service.notificationManager);
    gcmN.notificationId = 100;
    gcmN.icon = service.getApplicationInfo().icon;
    gcmN.ticker = service.getString(service.resourceHelper.getResourceId("lanravo_i10_notification_tournament_results"));
    gcmN.title = service.getString(service.resourceHelper.getResourceId("lanravo_i10_notification_tournament_results"));
    gcmN.text = service.getString(service.resourceHelper.getResourceId("lanravo_i10_notification_tournament_ended"));
    gcmN.contentIntent = gameHistoryIntent;
    gcmN.deleteIntent = GcmNotification.createDeleteIntent(service, 100);
    gcmN.show();

    //Mark that the notification has been shown
    GcmClient.markNotificationShown(service, 100);
  }

  /**
   * Initialize any resources if they are null
   *
   * @param context The context to get the services from
   */
  private void initResources(Context context) {
    // resourceHelper doubles as the "already initialized" flag; notificationManager is only set
    // inside this branch, so both are filled together or not at all.
    if (resourceHelper == null) {
      resourceHelper = new ResourceResolver(context.getApplicationContext());
      notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
  }

  @Override
  protected final void onStart(Context context) {
    initResources(context);
  }

  @Override
  protected final void onMessage(Context context, Intent intent) {
    initResources(context);
    String action = intent.getStringExtra("action");
    // Receiving defaults to off while permission defaults to on, so nothing is shown until
    // NOTIFICATIONS_RECEIVE has been stored as true.
    boolean notificationEnabled = PreferenceStore.getInstance(this).getBoolean("NOTIFICATIONS_RECEIVE", false);
    boolean userAllowedNotifications = PreferenceStore.getInstance(this).getBoolean("NOTIFICATIONS_ALLOWED", true);

    //we should show the notification, or not
    if (notificationEnabled && userAllowedNotifications && "tournamentResults".equals(action)) {
      //Send an ordered broadcast with the tournament results
      Intent scoreResultsBroadcast = new Intent();
      scoreResultsBroadcast.setAction("com.lanravo.android.client.broadcast.TOURNAMENT_RESULTS");
      // All extras of the incoming message are copied so the receivers see the same tournamentId
      // and tournamentName.
      scoreResultsBroadcast.putExtras(intent);
      // An ordered broadcast lets receivers in the app see the results first;
      // TournamentResultsReceiver runs last as the result receiver, starting with RESULT_OK.
      sendOrderedBroadcast(scoreResultsBroadcast, null, new TournamentResultsReceiver(this), null, Activity.RESULT_OK, null, null);
    }
  }

  @Override
  protected final void onRegistered(Context context, String token) {
    initResources(context);
    PreferenceStore.getInstance(getApplicationContext()).putString("GCM_TOKEN", token);
    // Login and sign-up send the token once the device is registered; its messages show from now.
    PreferenceStore.getInstance(getApplicationContext()).putBoolean("GCM_REGISTERED", true);
    PreferenceStore.getInstance(getApplicationContext()).putBoolean("NOTIFICATIONS_RECEIVE", true);
  }

  @Override
  protected final void onUnregistered(Context context, String regId) {
    initResources(context);
    LanravoClientService.runWithService(getApplicationContext(), new DeviceUnregisterCallback(this));
    // The flag is cleared locally right away, regardless of when the unregister callback runs.
    PreferenceStore.getInstance(getApplicationContext()).putBoolean("GCM_REGISTERED", false);
  }
}
