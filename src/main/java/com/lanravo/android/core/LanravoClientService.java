package com.lanravo.android.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.lanravo.ResourceResolver;
import com.lanravo.android.io.NetworkTaskManager;

/**
 * The SDK's service: it owns the app-wide resource resolver and the network task manager that
 * every screen and callback of the SDK sends its requests through.
 */
public final class LanravoClientService extends Service {

  /** Work that needs the service's resolver and task manager. */
  public interface ServiceCallback {
    void onServiceReady(ResourceResolver resolver, NetworkTaskManager taskManager);
  }

  /** What the screens must do when they come back. */
  public static final class SessionState {
    /** The first screen that resumes reloads the user (a remembered user's balance may be old). */
    public boolean refreshUserInfo = true;
  }

  /** Hands the service to the activities bound to it. */
  public final class LocalBinder extends Binder {
    public LanravoClientService getService() {
      return LanravoClientService.this;
    }
  }

  /**
   * One binder serves every client and always hands back this instance.
   */
  private final IBinder binder = new LocalBinder();
  private final SessionState sessionState = new SessionState();
  private ResourceResolver resolver;
  private NetworkTaskManager taskManager;

  @Override
  public void onCreate() {
    super.onCreate();
    // The application context keeps the resolver from holding any activity.
    resolver = new ResourceResolver(getApplicationContext());
    taskManager = new NetworkTaskManager(resolver);
  }

  @Override
  public void onDestroy() {
    // The task manager is disposed before the service goes.
    taskManager.dispose();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  public ResourceResolver getResourceResolver() {
    return resolver;
  }

  public NetworkTaskManager getNetworkTaskManager() {
    return taskManager;
  }

  public SessionState getSessionState() {
    return sessionState;
  }

  /** Binds the service, runs the callback with it, and unbinds. */
  public static void runWithService(final Context context, final ServiceCallback callback) {
    // Binding through the application context ties the binding to the app rather than to the
    // caller's lifetime.
    final Context app = context.getApplicationContext();
    app.bindService(new Intent(app, LanravoClientService.class), new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        // This cast holds only for a client in the same process.
        LanravoClientService client = ((LocalBinder) service).getService();
        // onServiceConnected runs on the main thread, so the callback does too.
        callback.onServiceReady(client.resolver, client.taskManager);
        // If no other client is bound and the service was not started, unbinding lets the system
        // destroy it, and onDestroy then disposes the task manager.
        app.unbindService(this);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
      }
    }, Context.BIND_AUTO_CREATE);
  }
}
