/*
 * Handles a tap on a row's compete button. It adds the row's list position to the tournament's
 * analytics parameters, sends a TournamentCompete event through the adapter's activity, and then
 * passes the tournament to the adapter's onTournamentSelected.
 */
package com.lanravo;

import android.view.View;

import java.util.Map;

final class TournamentCompeteClickListener implements View.OnClickListener {
    private TournamentAdapter adapter;
    private TournamentInfo tournament;
    private int position;

    TournamentCompeteClickListener(final TournamentAdapter adapter,
                                   final TournamentInfo tournament, final int position) {
        this.adapter = adapter;
        this.tournament = tournament;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final Map<String, String> analyticsParams = this.tournament.toAnalyticsParams();
        analyticsParams.put("ListPosition", String.valueOf(this.position));
        // The event is tracked before selection, so it is recorded even when the selection ends in
        // a funds dialog.
        TrackerFactory.getTracker(AppTracker.type).trackEvent(this.adapter.activity, "TournamentCompete", analyticsParams);
        this.adapter.onTournamentSelected(this.tournament);
    }
}
