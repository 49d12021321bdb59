package com.lanravo.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanravo.AnticheatPauseListener;
import com.lanravo.GcmClient;
import com.lanravo.LanravoIntegration;
import com.lanravo.PreferenceStore;
import com.lanravo.ResourceResolver;
import com.lanravo.android.core.LanravoClientService;

/**
 * The tournament SDK's entry points, called by the host game. Each call is recorded for the
 * integration audit.
 */
public final class Lanravo {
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
    integration.init(context);
    System.loadLibrary("clientserve");
    context.startService(new Intent(context, LanravoClientService.class));
  }

  public static void onResume(Activity activity) {
    integration.flags.resumeCalled = true;
  }

  /** Pauses the anti-cheat modules of the tournament being played. */
  public static void onPause(Activity activity) {
    integration.flags.pauseCalled = true;
    LanravoClientService.runWithService(activity, new AnticheatPauseListener(activity));
  }

  // push and the integration audit

  /** Registers the device for the SDK's push messages with the game's GCM sender ids. */
  public static void registerGCM(Context context, String... senderIds) {
    integration.flags.registerGcmCalled = true;
    GcmClient.register(context, senderIds);
    GcmClient.registerRetryReceiver(context);
  }

  /** For a game that registers with GCM itself: hands the SDK the device's token. */
  public static void setGCMRegistered(Context context, String token) {
    integration.flags.setGcmRegisteredCalled = true;
    PreferenceStore store = PreferenceStore.getInstance(context);
    store.putString("GCM_TOKEN", token);
    store.putBoolean("GCM_REGISTERED", true);
  }

  /** Logs which of the calls above the game has made (not in production). */
  static void audit() {
    LanravoIntegration.IntegrationAuditor.audit(integration.new IntegrationAuditor((byte) 0));
  }
}
