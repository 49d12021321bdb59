package com.lanravo.android.client;

import android.content.Context;

import com.lanravo.android.gcm.SGCMIntentService;
import com.lanravo.android.gcm.internal.InternalGCMBroadcastReceiver;

/**
 * The SDK's GCM receiver (declared in the manifest): hands what GCM delivers to the SDK's
 * SGCMIntentService.
 */
public class LanravoGCMReceiver extends InternalGCMBroadcastReceiver {
  @Override
  protected String getServiceClassName(Context context) {
    return SGCMIntentService.class.getName();
  }
}
