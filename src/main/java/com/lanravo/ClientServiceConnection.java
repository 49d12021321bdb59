/*
 * Binds a screen to the SDK's client service. On connect it unwraps the binder to the service and
 * passes it to the activity, and on disconnect it passes null.
 */
package com.lanravo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.core.LanravoClientService;

/** Hands the SDK's service to a screen once it is bound. */
public final class ClientServiceConnection implements ServiceConnection {
  private final LanravoBaseActivity activity;

  public ClientServiceConnection(LanravoBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The cast expects a LanravoClientService.LocalBinder, and any other binder would throw
    // ClassCastException.
    activity.onClientServiceConnected(((LanravoClientService.LocalBinder) service).getService());
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Passing null through the same callback tells the activity that the service is gone.
    activity.onClientServiceConnected(null);
  }
}
