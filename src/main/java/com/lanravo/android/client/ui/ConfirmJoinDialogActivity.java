/*
 * Confirms joining a tournament in a dialog that shows its fee. For cash tournaments, when the
 * user's PIN_REQ_CASH_TOURNAMENTS preference is on, it first runs CashPinActivity in requirePin
 * mode. A TournamentJoinHelper made at creation performs the join and stays registered with the
 * event dispatcher for ERROR and SUCCESS events until destroy. Confirm either joins directly or
 * waits for the PIN result in onActivityResult; cancel stops the helper's pending requests.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanravo.Analytics;
import com.lanravo.Event;
import com.lanravo.JoinErrorCallback;
import com.lanravo.JoinSuccessCallback;
import com.lanravo.MoneyFormatter;
import com.lanravo.PreferenceStore;
import com.lanravo.TournamentInfo;
import com.lanravo.TournamentJoinHelper;

import java.util.Map;

public class ConfirmJoinDialogActivity extends LanravoDialogActivity {
    private TournamentInfo tournament;
    private TournamentJoinHelper joinTask = null;
    private boolean requiresPin = false;

    private void submitJoin() {
        // Shows progress and disables the confirm button so a second join cannot be sent while one
        // is in flight.
        showProgress(true);
        actionButton.setEnabled(false);
        joinTask.join(TournamentJoinHelper.JoinType.TEMPLATE);
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        // Unregisters both types onDelegateCreate registers the helper for, ERROR and SUCCESS.
        if (joinTask != null) {
            getLanravoResources().getEventDispatcher().unregister(joinTask, Event.EventType.ERROR);
            getLanravoResources().getEventDispatcher().unregister(joinTask, Event.EventType.SUCCESS);
        }
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        layoutName = "lanravo_i4_dialog_join";
        super.onDelegateCreate(savedInstanceState);

        JoinSuccessCallback successCallback = new JoinSuccessCallback(this);
        JoinErrorCallback errorCallback = new JoinErrorCallback(this);

        tournament = getIntent().getParcelableExtra("tournament");
        joinTask = new TournamentJoinHelper(tournament, networkTaskManager, this, successCallback, errorCallback);
        getLanravoResources().getEventDispatcher().register(joinTask, Event.EventType.ERROR);
        getLanravoResources().getEventDispatcher().register(joinTask, Event.EventType.SUCCESS);
        
        String fee = tournament.getFeeText(this, getLanravoResources());
        message = MoneyFormatter.format(this, getLanravoResources().getResourceId("lanravo_i4_dialog_join_fee"), fee);
        negativeButtonText = getString(getLanravoResources().getResourceId("lanravo_i4_dialog_join_cancel"));
        positiveButtonText = getString(getLanravoResources().getResourceId("lanravo_i4_dialog_join_confirm"));
        positiveEnabled = false;

        // if user has opted to require a PIN for cash tournaments
        requiresPin = PreferenceStore.getInstance(this).getBoolean(getCurrentUser(), "PIN_REQ_CASH_TOURNAMENTS", true) && tournament.isCash();
    }

	@Override
	public final void addTrackingParams(Map<String, String> params) {
		// The tournament's analytics params are added after the base ones, so on a shared key
		// putAll lets the tournament value win.
		super.addTrackingParams(params);
        params.putAll(tournament.toAnalyticsParams());
    }

    @Override
    public final void onConfirmClicked() {
        super.onConfirmClicked();
        Analytics.trackEvent(getLanravoResources(), this, "TournamentPlay", tournament.toAnalyticsParams());
        // Request code 1 routes the PIN result back to onActivityResult.
        if (requiresPin) {
            final Intent intent = new Intent(this, CashPinActivity.class);
            intent.putExtra("action", "requirePin");
            startActivityForResult(intent, 1);
        } else {
            submitJoin();
        }
    }

    @Override
    public final void onCancelClicked() {
		Analytics.trackEvent(getLanravoResources(), this, "TournamentCancel", tournament.toAnalyticsParams());
		if (this.joinTask != null) {
            // Cancels both the plain join request and the join-by-IP request, whichever of them is
            // pending.
            joinTask.networkManager.cancelTask(joinTask.joinRequestId);
            joinTask.networkManager.cancelTask(joinTask.joinByIpRequestId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PIN result codes 1 and 2 both lead to the join; 2 is what CashPinActivity returns when
        // the user has no PIN. Any other code cancels pending requests and closes this dialog as
        // RESULT_CANCELED; that includes the default RESULT_CANCELED when the PIN activity
        // finishes without setting a result.
        switch(requestCode) {
        case 1:
            switch (resultCode) {
                case 1:
                case 2:
                    submitJoin();
                    break;
                default:
                    onCancelClicked();
                    setResult(RESULT_CANCELED);
                    finish();
            }
            break;
        }
    }
}
