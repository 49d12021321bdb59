/*
 * Once the client service is ready, sends a notification-unregister request for this device. The
 * request carries the stored push token and asks for a JSON response, and the service supplies the
 * context used to read preferences.
 */
package com.lanravo;

import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.gcm.SGCMIntentService;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

/** Tells the game server that this device no longer gets notifications. */
public final class DeviceUnregisterCallback implements LanravoClientService.ServiceCallback {
  private final SGCMIntentService service;

  public DeviceUnregisterCallback(SGCMIntentService service) {
    this.service = service;
  }

  @Override
  public void onServiceReady(ResourceResolver resolver, NetworkTaskManager taskManager) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("notificationService", "gcm");
    // An empty string is sent when no token was stored.
    params.put("notificationToken", PreferenceStore.getInstance(service).getString("GCM_TOKEN", ""));
    params.put("format", "json");
    // No callback is passed, so nothing here handles the request's outcome.
    taskManager.sendRequest(NetworkTaskManager.RequestType.DEVICE_NOTIFICATION_UNREGISTER, null, params);
  }
}
