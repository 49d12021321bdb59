package com.lanravo.android.gcm.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanravo.GcmClient;

/**
 * The base of the app's GCM intent service, which handles what the GCM receiver hands on.
 */
public abstract class InternalGCMBaseIntentService extends IntentService {

  protected InternalGCMBaseIntentService(String name) {
    super(name);
  }

  /** Hands the receiver's intent to the service of the given class. */
  static void runIntentInService(Context context, Intent intent, String className) {
    intent.setClassName(context, className);
    context.startService(intent);
  }

  /** Called before each intent is handled. */
  protected void onStart(Context context) {
  }

  protected abstract void onMessage(Context context, Intent intent);

  protected abstract void onRegistered(Context context, String registrationId);

  protected abstract void onUnregistered(Context context, String registrationId);

  /** A registration the push service refused. */
  protected void onError(Context context, String errorId) {
    Log.w(getClass().getSimpleName(), "GCM registration failed: " + errorId);
  }

  /** Dispatches a message or a registration answer. */
  @Override
  protected final void onHandleIntent(Intent intent) {
    Context context = getApplicationContext();
    onStart(context);
    if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
      onMessage(context, intent);
    } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
      String registrationId = intent.getStringExtra("registration_id");
      if (registrationId != null) {
        GcmClient.swapRegistrationId(context, registrationId);
        onRegistered(context, registrationId);
      } else if (intent.getStringExtra("unregistered") != null) {
        onUnregistered(context, GcmClient.swapRegistrationId(context, ""));
      } else {
        onError(context, intent.getStringExtra("error"));
      }
    }
  }
}
