/*
 * Opens the profile screen for the current user, passing the username as the "username" extra.
 */
package com.lanravo;

import android.view.View;
import android.content.Intent;
import com.lanravo.android.client.ui.ProfileActivity;
import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The lobby's footer (the player's name and balance) opens the player's profile. */
public final class FooterClickListener implements View.OnClickListener {
  private final TournamentInfoActivity activity;

  public FooterClickListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // With no current user, the tap does nothing.
    if (activity.getCurrentUser() != null) {
      activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("username", activity.getCurrentUser().username));
    }
  }
}
