package com.lanravo.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanravo.AbortGameTask;
import com.lanravo.Analytics;
import com.lanravo.AnticheatPauseListener;
import com.lanravo.CurrentTournament;
import com.lanravo.GcmClient;
import com.lanravo.GcmManifestChecker;
import com.lanravo.ManifestChecker;
import com.lanravo.LanravoIntegration;
import com.lanravo.PreferenceStore;
import com.lanravo.ReportGameTask;
import com.lanravo.ResourceResolver;
import com.lanravo.android.client.ui.FirstUseIntroActivity;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.Map;

/**
 * The tournament SDK's entry points, called by the host game. Each call is recorded for the
 * integration audit.
 */
public final class Lanravo {
  /**
   * One record for the whole process. Each entry point sets its flag first, so the call is
   * recorded even if a later step throws.
   */
  private static final LanravoIntegration integration = new LanravoIntegration();

  private Lanravo() {
  }

  /** Whether the SDK is on in this environment. */
  public static boolean isLanravoEnabled(Context context) {
    return new ResourceResolver(context).getConfig().getLanravoEnabled();
  }

  /** Starts the SDK: reads the environment, loads the request encoder and starts the service. */
  public static void init(Context context) {
    integration.flags.initCalled = true;
    // The environment is read before the manifest check and before the native library loads.
    integration.init(context);
    ManifestChecker.validateManifest(context);
    // The library loads before the service starts; if it is missing, UnsatisfiedLinkError is
    // thrown here and the service is never started.
    System.loadLibrary("clientserve");
    context.startService(new Intent(context, LanravoClientService.class));
  }

  /** Opens the SDK on its landing screen. */
  public static void startLanravoActivity(Activity activity) {
    integration.flags.startActivityCalled = true;
    activity.startActivity(new Intent(activity, FirstUseIntroActivity.class));
  }

  /** Reports the game's metrics ("score" first) for the tournament being played. */
  public static void reportFinalScore(final Context context, final Map<String, Object> metrics) {
    integration.flags.reportFinalScoreCalled = true;
    // A missing score is kept as null, not the text "null"; any other value is stored through its
    // toString.
    Object score = metrics.get("score");
    integration.scoreMetric.score = score == null ? null : score.toString();
    // The report is posted only once the service is ready, and the current tournament is read at
    // that point, not when the game calls.
    LanravoClientService.runWithService(context, new LanravoClientService.ServiceCallback() {
      @Override
      public void onServiceReady(ResourceResolver resolver, NetworkTaskManager taskManager) {
        resolver.getEventDispatcher().post(new ReportGameTask(resolver, context, taskManager, metrics, currentTournament(context)));
      }
    });
  }

  /** The game of the tournament being played ended without a result. */
  public static void abortGame(final Context context) {
    integration.flags.abortGameCalled = true;
    LanravoClientService.runWithService(context, new LanravoClientService.ServiceCallback() {
      @Override
      public void onServiceReady(ResourceResolver resolver, NetworkTaskManager taskManager) {
        // As with the score report, the tournament is looked up when the service is ready.
        resolver.getEventDispatcher().post(new AbortGameTask(resolver, taskManager, currentTournament(context)));
      }
    });
  }

  /** Registers the device with GCM for the SDK's notifications (tournament results). */
  public static void registerGCM(Context context, String... senderIds) {
    integration.flags.registerGcmCalled = true;
    // The manifest is checked before registering, and the retry receiver is registered after.
    GcmManifestChecker.validateGcm(context);
    GcmClient.register(context, senderIds);
    GcmClient.registerRetryReceiver(context);
  }

  /** For a game that registers with GCM itself: its registration token. */
  public static void setGCMRegistered(Context context, String token) {
    integration.flags.setGcmRegisteredCalled = true;
    PreferenceStore preferences = PreferenceStore.getInstance(context);
    // The game's token is stored as given and marked registered; this call does not register with
    // GCM itself.
    preferences.putString("GCM_TOKEN", token);
    preferences.putBoolean("GCM_REGISTERED", true);
  }

  private static CurrentTournament currentTournament(Context context) {
    // The cast fails with ClassCastException if anything other than a CurrentTournament is cached
    // under this key.
    return (CurrentTournament) Analytics.loadCachedObject(context, "CURRENT_TOURNAMENT");
  }

  /**
   * Only records the call for the audit; nothing else happens on resume.
   */
  public static void onResume(Activity activity) {
    integration.flags.resumeCalled = true;
  }

  /** Pauses the anti-cheat modules of the tournament being played; logs the integration audit. */
  public static void onPause(Activity activity) {
    integration.flags.pauseCalled = true;
    // Pausing the anti-cheat waits for the service, while the audit below runs straight away.
    LanravoClientService.runWithService(activity, new AnticheatPauseListener(activity));
    LanravoIntegration.IntegrationAuditor.audit(integration.new IntegrationAuditor((byte) 0));
  }
}
