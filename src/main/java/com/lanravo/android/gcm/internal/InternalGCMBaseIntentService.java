package com.lanravo.android.gcm.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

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
}
