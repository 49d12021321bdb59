package com.lanravo.android.gcm.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanravo.GcmClient;

/**
 * The base of the app's GCM intent service: it handles what the GCM receiver hands on (a
 * registration, its removal or error, a message) through the methods the app's service writes.
 */
public abstract class InternalGCMBaseIntentService extends IntentService {

  /**
   * The name is the worker thread's name, passed on to IntentService.
   */
  protected InternalGCMBaseIntentService(String name) {
    super(name);
  }

  /** Hands the receiver's intent to the service of the given class. */
  static void runIntentInService(Context context, Intent intent, String className) {
    // The class is looked up in this app's own package, so the intent reaches the app's subclass.
    intent.setClassName(context, className);
    context.startService(intent);
  }

  /**
   * This is final so subclasses act only through the callbacks below.
   */
  @Override
  protected final void onHandleIntent(Intent intent) {
    Context context = getApplicationContext();
    // Runs before every intent, whatever its action.
    onStart(context);
    String action = intent.getAction();
    if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
      String registrationId = intent.getStringExtra("registration_id");
      String error = intent.getStringExtra("error");
      // An id takes precedence over the "unregistered" and "error" extras.
      if (registrationId != null) {
        GcmClient.swapRegistrationId(context, registrationId);
        // The backoff is set back to 0 before the app hears of the new id.
        GcmClient.setBackoff(context, 0);
        onRegistered(context, registrationId);
      } else if (intent.getStringExtra("unregistered") != null) {
        // The stored id is swapped for an empty string. onUnregistered gets whatever the swap
        // returns.
        onUnregistered(context, GcmClient.swapRegistrationId(context, ""));
      } else {
        // This branch runs when there is neither an id nor "unregistered". The error may be null
        // here.
        onError(context, error);
      }
    } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
      onMessage(context, intent);
    }
  }

  /** Called before each intent is handled. */
  protected void onStart(Context context) {
  }

  protected abstract void onMessage(Context context, Intent intent);

  protected abstract void onRegistered(Context context, String registrationId);

  protected abstract void onUnregistered(Context context, String registrationId);

  /** A registration that failed, with GCM's error. */
  protected void onError(Context context, String error) {
    Log.w("GCM", "Registration failed: " + error);
  }
}
