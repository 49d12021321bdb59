/*
 * Handles a tap on a row's info button by passing the tournament captured at bind time to the
 * adapter's showTournamentDetails.
 */
package com.lanravo;

import android.view.View;

final class TournamentInfoClickListener implements View.OnClickListener {
    private TournamentAdapter adapter;
    private TournamentInfo tournament;

    TournamentInfoClickListener(final TournamentAdapter adapter,
                                final TournamentInfo tournament) {
        this.adapter = adapter;
        this.tournament = tournament;
    }

    @Override
    public final void onClick(final View view) {
        this.adapter.showTournamentDetails(this.tournament);
    }
}
