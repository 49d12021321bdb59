package com.lanravo.android.gcm.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanravo.GcmClient;

/**
 * the broadcast receive that listens to GCM messages and handles them
 * <p/>
 * we also keep track of the BroadcastReceiver name when a subclass
 * is the one that receives the messages
 * <p/>
 */
public class InternalGCMBroadcastReceiver extends BroadcastReceiver {
  /**
   * Indicates if the broadcast receiver had been initialized
   */
  private static boolean initialized = false;

  /**
   * The name of the intent service that handles the message;
   * subclasses may override it
   *
   * @param context The context to use to get the package name
   * @return The gcm intent service that will complete the gcm service
   */
  protected String getServiceClassName(Context context) {
    // The default service lives in the host app's package, named "<package>.GCMIntentService".
    return context.getPackageName() + ".GCMIntentService";
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    //make sure the class name of the GCM Broadcast Receiver is updated
    if (!initialized) {
      // The flag is static and set before the check, so only the first onReceive in the process
      // records the class name.
      initialized = true;
      String newClassName = this.getClass().getName();
      // Only a subclass name is stored; the base receiver leaves GcmClient.receiverClassName
      // unchanged.
      if (!newClassName.equals(InternalGCMBroadcastReceiver.class.getName())) {
        GcmClient.receiverClassName = newClassName;
      }
    }

    //hand the message over to the intent service
    InternalGCMBaseIntentService.runIntentInService(context, intent, getServiceClassName(context));
    // Setting RESULT_OK tells an ordered broadcast sender that the message was accepted.
    setResult(Activity.RESULT_OK, null /* data */, null /* extras */);
  }
}
