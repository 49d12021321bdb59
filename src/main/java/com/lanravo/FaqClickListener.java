/*
 * Opens the server's FAQ page in whatever app handles a view intent for that URL.
 */
package com.lanravo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanravo.android.client.ui.ContactCustomerServiceActivity;

/** Opens the game server's FAQ page. */
public final class FaqClickListener implements View.OnClickListener {
  private final ContactCustomerServiceActivity activity;

  public FaqClickListener(ContactCustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // "faq" is appended directly to the server URL, so any path separator must come from the
    // server URL itself.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebsiteClickListener.serverUrl(activity) + "faq")));
  }
}
