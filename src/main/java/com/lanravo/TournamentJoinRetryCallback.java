/*
 * Handles the reply to a join attempt that has a fallback. On success it saves the tournament,
 * updates the status, sets the flag and tracks the event as the main join callback does, then
 * posts the result or continues the join. On an unsuccessful reply or a network failure it calls
 * joinDirect with the JoinType given at construction, without showing a dialog.
 */
package com.lanravo;

import org.json.JSONObject;

final class TournamentJoinRetryCallback implements NetworkCallbacks.NetworkCallback {
    private TournamentJoinHelper owner;
    /**
     * The join type is kept so that both failure paths retry with the same request kind.
     */
    private TournamentJoinHelper.JoinType retryRequest;

    TournamentJoinRetryCallback(final TournamentJoinHelper helper, TournamentJoinHelper.JoinType joinType) {
        this.owner = helper;
        this.retryRequest = joinType;
    }

    @Override
    public void onFinished(NetworkResponse response) {

    }

    @Override
    public final void onResult(int i, NetworkResponse networkResponse) {
        if (networkResponse.success) {
            JSONObject json = (JSONObject) networkResponse.data;
            CurrentTournament target = new CurrentTournament(json);
            target.save(this.owner.activityRef.get());
            this.owner.resolver.getExtras().put("CURRENT_TOURNAMENT_STATUS", target.status);
            this.owner.useCurrentTournament = true;
            Analytics.trackEvent(this.owner.resolver, this.owner.resolver.getContext(), "TournamentJoined", this.owner.tournament.toAnalyticsParams());
            if (this.owner.tournament.joined) {
                TournamentJoinHelper helper = this.owner;
                TournamentJoinHelper.postResult(helper.successCallback, target);
            } else {
                this.owner.joinWithTarget(target);
            }
        } else {
            this.owner.joinDirect(this.retryRequest);
        }
    }

    @Override
    public final void onFailure(int code, String str) {
        owner.joinDirect(retryRequest);
    }
}
