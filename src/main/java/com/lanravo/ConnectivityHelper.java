/*
 * Fetches the ConnectivityManager once at construction and reports whether an active network is
 * connected.
 */
package com.lanravo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device is online. */
public final class ConnectivityHelper implements ResourceResolver.Callback {
  public ConnectivityManager connectivityManager;

  public ConnectivityHelper(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isNetworkAvailable() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    // No active network gives null and counts as offline, and so does a network that is present
    // but not connected.
    return info != null && info.isConnected();
  }

  @Override
  public void onComplete() {
  }
}
