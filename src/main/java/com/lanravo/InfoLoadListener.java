/*
 * Handler callback for a finished lobby load. It puts the delivered tournaments into the
 * activity's own list, redraws them, marks the session as valid and moves the gallery to the
 * featured tournament.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.TournamentInfoActivity;

import java.util.List;

/** The lobby shows the tournaments that came, the featured one selected. */
public final class InfoLoadListener implements Handler.Callback {
  private final TournamentInfoActivity activity;

  public InfoLoadListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean handleMessage(Message message) {
    List<TournamentInfo> tournaments = TournamentInfoActivity.getTournaments(activity);
    // Clearing first makes each load replace the previous tournaments instead of adding to them;
    // the unchecked cast means an obj that is not a List fails here.
    tournaments.clear();
    tournaments.addAll((List<TournamentInfo>) message.obj);
    TournamentInfoActivity.refreshTournaments(activity);
    activity.markSessionValid();
    // This runs after refreshTournaments, so the featured index is looked up on the data that was
    // just loaded.
    TournamentInfoActivity.getGallery(activity).setSelection(TournamentInfoActivity.getAdapter(activity).findFeaturedIndex());
    return true;
  }
}
