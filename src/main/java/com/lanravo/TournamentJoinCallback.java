/*
 * Receives the network reply to a tournament join request and reports back through its
 * TournamentJoinHelper's fields and methods. A successful reply is parsed into a
 * CurrentTournament, which is saved; its status goes into the resolver extras, the helper's flag
 * is set and a TournamentJoined event is tracked. The result is then posted for an already joined
 * tournament, or the join continues through joinWithTarget. Failures show a dialog and reach the
 * error callback.
 */
package com.lanravo;

import com.lanravo.android.client.ui.LanravoDialogActivity;

import org.json.JSONObject;

final class TournamentJoinCallback implements NetworkCallbacks.NetworkCallback {
    private TournamentJoinHelper owner;

    TournamentJoinCallback(final TournamentJoinHelper helper) {
        this.owner = helper;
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
            LanravoDialogActivity.showError(this.owner.activityRef.get(), networkResponse.code, networkResponse.message);
            // The last argument is false here but true from onFailure.
            this.owner.sendResult(this.owner.errorCallback, networkResponse.code, networkResponse.message, false);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        switch (code) {
            // Code 2030 shows the location settings dialog and then falls through to the 401 case,
            // so neither code gets the generic error dialog; every code still reaches the error
            // callback.
            case 2030:
                LanravoDialogActivity.showMessageWithButtons(this.owner.activityRef.get(), 2030, "lanravo_location_settings_title", "lanravo_location_msg", "lanravo_location_settings", "lanravo_cancel", new String[0]);
            case 401:
                break;
            default:
                LanravoDialogActivity.showError(owner.activityRef.get(), code, message);
                break;
        }
        owner.sendResult(owner.errorCallback, code, message, true);
    }
}
