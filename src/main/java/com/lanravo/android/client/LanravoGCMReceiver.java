package com.lanravo.android.client;

import android.content.Context;

import com.lanravo.android.gcm.SGCMIntentService;
import com.lanravo.android.gcm.internal.InternalGCMBroadcastReceiver;

/** The SDK's GCM receiver: it hands GCM's intents to the SDK's intent service. */
public final class LanravoGCMReceiver extends InternalGCMBroadcastReceiver {
  @Override
  protected String getServiceClassName(Context context) {
    // GCM intents are handed on to the class named here, so SGCMIntentService must be declared as
    // a service in the manifest.
    return SGCMIntentService.class.getName();
  }
}
