/*
 * Offers to join a tournament again, using the TournamentInfo passed as the "tournament" extra,
 * and shows its fee text. onDelegateCreate decides whether a PIN is required and which join type
 * to use, then builds a TournamentJoinHelper and registers it for ERROR events and this activity
 * for SUCCESS events. The confirm button's listener reaches submitJoin and isPinRequired through
 * static accessors. submitJoin shows progress, disables confirm and asks the helper to join. A
 * SUCCESS wrapping START_GAME closes the dialog, and onDelegateDestroy undoes both registrations.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanravo.PlayAgainCancelClickListener;
import com.lanravo.Event;
import com.lanravo.GameEventListener;
import com.lanravo.LoginRedirectHandler;
import com.lanravo.PlayAgainCallback;
import com.lanravo.PlayAgainClickListener;
import com.lanravo.PreferenceStore;
import com.lanravo.SuccessTask;
import com.lanravo.TournamentJoinHelper;
import com.lanravo.TournamentInfo;

public class PlayAgainDialogActivity extends LanravoBaseActivity implements GameEventListener {

    private Button confirmButton;
    private Button cancelButton;

    private View progressView;
    private TextView messageView;
    private TextView taglineView;

    private TournamentInfo tournament;
    private TournamentJoinHelper.JoinType joinMode;
    /**
     * Set only when the per-user PIN_REQ_PLAY_AGAIN preference, which defaults to true, and the
     * tournament both require a PIN.
     */
    private boolean pinRequired;

    /**
     * Stays null until onDelegateCreate has run. onDelegateDestroy checks this before
     * unregistering.
     */
    private TournamentJoinHelper controller = null;

    public static Button getConfirmButton(PlayAgainDialogActivity activity) {
        return activity.confirmButton;
    }

    /**
     * Shows the message and tagline again and hides the progress view. The confirm button's
     * enabled state is left unchanged.
     */
    public static void resetProgress(PlayAgainDialogActivity activity, boolean requestFocus) {
        activity.setProgressVisible(false);
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            taglineView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            taglineView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    public static boolean isPinRequired(PlayAgainDialogActivity activity) {
        return activity.pinRequired;
    }

    public static void submitJoin(PlayAgainDialogActivity activity) {
        activity.submitJoin();
    }

    private void submitJoin() {
        // Disabling confirm before joining stops another tap on it from starting a second join
        // while this one is running.
        setProgressVisible(true);
        confirmButton.setEnabled(false);
        controller.join(joinMode);
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        if (controller != null) {
            getLanravoResources().getEventDispatcher().unregister(controller, Event.EventType.ERROR);
            getLanravoResources().getEventDispatcher().unregister(this, Event.EventType.SUCCESS);
        }
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);

        setContentView(getLanravoResources().getLayoutId("lanravo_i4_dialog_play_again"));

        tournament = getIntent().getParcelableExtra("tournament");

        // Calculate Join Confirm Action
        boolean isPinRequiredByLanravo =
                PreferenceStore.getInstance(this).getBoolean(getCurrentUser(), "PIN_REQ_PLAY_AGAIN", true);

        // For example, a preference of true with a tournament that needs no PIN gives false.
        pinRequired = isPinRequiredByLanravo && tournament.requiresPin();

        int buttonPositiveId = getLanravoResources().getViewId("lanravoDialogActionButton");
        int buttonNegativeId = getLanravoResources().getViewId("lanravoDialogCancelButton");
        int progressId = getLanravoResources().getViewId("lanravoProgressView");
        int messageId = getLanravoResources().getViewId("lanravoDialogMessage");
        int taglineId = getLanravoResources().getViewId("lanravoDialogTagline");

        confirmButton = (Button) findViewById(buttonPositiveId);
        cancelButton = (Button) findViewById(buttonNegativeId);
        progressView = findViewById(progressId);
        messageView = (TextView) findViewById(messageId);
        taglineView = (TextView) findViewById(taglineId);

        messageView.setTypeface(defaultTypeface);
        cancelButton.setOnClickListener(new PlayAgainCancelClickListener(this));
        confirmButton.setEnabled(true);
        messageView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        String feeText = tournament.getFeeText(this, getLanravoResources());
        // An instant-join tournament that is not full is joined with INSTANCE. Otherwise TEMPLATE
        // is used.
        if (tournament.instantJoin && !tournament.isFull()) {
            joinMode = TournamentJoinHelper.JoinType.INSTANCE;
        } else {
            joinMode = TournamentJoinHelper.JoinType.TEMPLATE;
        }
        messageView.setText(getResources().getString(getLanravoResources().getResourceId("lanravo_i4_dialog_join_again_fee"), feeText));

        // Initialize New Controller For Play Again Tournament Support.
        PlayAgainCallback callback = new PlayAgainCallback(this);
        LoginRedirectHandler redirect = new LoginRedirectHandler(this);
        controller = new TournamentJoinHelper(tournament, networkTaskManager, this, callback, redirect);

        // These two registrations are undone as a pair in onDelegateDestroy, which is guarded by
        // the controller null check.
        getLanravoResources().getEventDispatcher().register(controller, Event.EventType.ERROR);
        getLanravoResources().getEventDispatcher().register(this, Event.EventType.SUCCESS);

        confirmButton.setOnClickListener(new PlayAgainClickListener(this));
    }

    @Override
    public final void onEvent(Event event) {
        // Only a SUCCESS that wraps a START_GAME event closes the dialog. Any other event is
        // ignored.
        if (event.type == Event.EventType.SUCCESS) {
            SuccessTask success = (SuccessTask) event;
            if (success.wrappedTask.type == Event.EventType.START_GAME) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, result codes 1 and 2 both start the join, and any other result
        // closes the dialog. Other request codes are ignored.
        if (requestCode == 1) {
            if (resultCode == 1) {
                submitJoin();
            } else if (resultCode == 2) {
                submitJoin();
            } else {
                finish();
            }
        }
    }
}
