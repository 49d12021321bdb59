/*
 * Opens ProfileActivity for a row tapped in the tournament results, passing the row's display name
 * as "username".
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.ProfileActivity;
import com.lanravo.android.client.ui.TournamentResultsActivity;

/** A player's row in the results opens the player's profile. */
public final class ResultItemClickListener implements AdapterView.OnItemClickListener {
  private final TournamentResultsActivity activity;

  public ResultItemClickListener(TournamentResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    PlayerResult player = (PlayerResult) parent.getItemAtPosition(position);
    // A position with no item, or a pending row (an open seat with no display name), opens
    // nothing.
    if (player != null && !player.isPending()) {
      // The profile is looked up by display name alone, so the name must be the one the profile
      // screen accepts.
      activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("username", player.displayName));
    }
  }
}
