package com.lanravo.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanravo.AnticheatPauseListener;
import com.lanravo.LanravoIntegration;
import com.lanravo.ResourceResolver;
import com.lanravo.android.client.ui.FirstUseIntroActivity;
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

  /** Opens the SDK on its landing screen. */
  public static void startLanravoActivity(Activity activity) {
    integration.flags.startActivityCalled = true;
    activity.startActivity(new Intent(activity, FirstUseIntroActivity.class));
  }

  public static void onResume(Activity activity) {
    integration.flags.resumeCalled = true;
  }

  /** Pauses the anti-cheat modules of the tournament being played. */
  public static void onPause(Activity activity) {
    integration.flags.pauseCalled = true;
    LanravoClientService.runWithService(activity, new AnticheatPauseListener(activity));
  }
}
