/*
 * Stores the "referrer" extra of each broadcast it receives in PreferenceStore under
 * LANRAVO_REFERRER, replacing the previous value, and reads it back. getReferralParams parses the
 * stored string as a URL query and returns its parameters by name.
 */
package com.lanravo.android.core.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanravo.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/** Keeps the store's install referrer (INSTALL_REFERRER) for the lobby to send to the server. */
public final class ReferralReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    PreferenceStore.getInstance(context).putString("LANRAVO_REFERRER", intent.getStringExtra("referrer"));
  }

  public static boolean hasReferral(Context context) {
    // True once a referrer has been stored and read back as non-null.
    return getReferrer(context) != null;
  }

  public static String getReferrer(Context context) {
    return PreferenceStore.getInstance(context).getString("LANRAVO_REFERRER", null);
  }

  /** The referrer's utm_* parameters. */
  public static Map<String, String> getReferralParams(Context context) {
    Map<String, String> params = new HashMap<String, String>();
    // The "?" prefix makes the string a query that Uri can split. For example,
    // "utm_source=a&utm_medium=b" gives utm_source=a and utm_medium=b.
    Uri query = Uri.parse("?" + getReferrer(context));
    for (String name : query.getQueryParameterNames()) {
      // getQueryParameter returns the first value of a repeated name, so duplicates keep their
      // first value.
      params.put(name, query.getQueryParameter(name));
    }
    return params;
  }
}
