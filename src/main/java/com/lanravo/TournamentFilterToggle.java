package com.lanravo;

import com.lanravo.android.client.ui.TournamentInfoActivity;

import java.util.List;

/** Adds or removes one of the lobby's filters, then shows the tournaments it lets through. */
final class TournamentFilterToggle {
  private TournamentFilterToggle() {
  }

  @SuppressWarnings("unchecked")
  static void toggle(TournamentInfoActivity activity, TournamentInfoActivity.TournamentFilter filter, boolean on) {
    List<TournamentInfoActivity.TournamentFilter> filters = TournamentInfoActivity.getSelectedFilters(activity);
    // Removing first keeps a filter from being listed twice; turning one on again moves it to the
    // end.
    filters.remove(filter);
    if (on) {
      filters.add(filter);
    }
    TournamentInfoActivity.refreshTournaments(activity);
    TournamentInfoActivity.updateTypeText(activity);
  }
}
