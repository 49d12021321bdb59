/*
 * Opens the server's address in whatever app handles ACTION_VIEW for it. The address comes from
 * serverUrl, built from the activity's config.
 */
package com.lanravo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/** Opens the game server's website. */
public final class WebsiteClickListener implements View.OnClickListener {
  private final LanravoBaseActivity activity;

  public WebsiteClickListener(LanravoBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrl(activity))));
  }

  /** The server's address in this environment, with a closing slash. */
  static String serverUrl(LanravoBaseActivity activity) {
    LanravoConfig config = activity.getLanravoResources().getConfig();
    // The address is rebuilt from the config's protocol, host and port on every call, and the port
    // is always written out, even a default one.
    return config.getHttpProtocol() + "://" + config.getHttpHost() + ":" + config.getHttpPort() + "/";
  }
}
