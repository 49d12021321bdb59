/*
 * In the game history, a tap on a game looks it up in the activity's adapter and opens
 * TournamentResultsActivity for that game's tournament.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanravo.android.client.ui.GameHistoryActivity;
import com.lanravo.android.client.ui.TournamentResultsActivity;

/** A game in the history opens its tournament's results. */
public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
  private final GameHistoryActivity activity;

  public ChildClickListener(GameHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
    // The item is found by group and child position, not by the row id.
    Tournament game = GameHistoryActivity.getAdapter(activity).getChildItem(group, child);
    activity.startActivity(new Intent(activity, TournamentResultsActivity.class)
        .putExtra("tournamentId", game.tournamentId).putExtra("normalBack", true));
    // Returning true marks the click as handled, so the list does not also apply its own default
    // handling.
    return true;
  }
}
