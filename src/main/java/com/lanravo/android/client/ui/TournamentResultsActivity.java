/*
 * Shows the ranked results of one tournament, either passed in as a parcelable or looked up by its
 * id, and points out the current user's entry. Each resume registers a results broadcast receiver
 * and sends a TOURNAMENT_STATUS request to StatusLoadListener; the receiver is unregistered on
 * pause. markSessionValid pads the players list to the player limit, sorts it, finds the user's
 * row through entryId, scrolls to it, and for a first place can open a congratulations modal. The
 * prompt flags from parsePromptFlags block that modal, and showPendingPrompt opens the username or
 * deposit prompt instead. A static id shared by all instances keeps the modal from appearing twice
 * for one tournament.
 */
package com.lanravo.android.client.ui;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.AppTracker;
import com.lanravo.GcmClient;
import com.lanravo.PlayerResult;
import com.lanravo.ResultItemClickListener;
import com.lanravo.ResultScrollListener;
import com.lanravo.ResultsReceiver;
import com.lanravo.StatusLoadListener;
import com.lanravo.TournamentInfo;
import com.lanravo.TournamentResultAdapter;
import com.lanravo.TrackerFactory;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TournamentResultsActivity extends LanravoBaseActivity {
    private ListView resultsList;
    private View progressView;
    private View progressBar;
    private View loadedView;
    private TextView tournamentNameText;
    private TournamentResultAdapter resultsAdapter;
    /**
     * The adapter holds this list, so padding and sorting happen in place. The field is never
     * reassigned.
     */
    private List<PlayerResult> players = new ArrayList<PlayerResult>();
    private boolean normalBack;
    private boolean isLoaded;
    /**
     * 0 when the extra is absent, and only positive values are searched for.
     */
    private int entryId;
    /**
     * These stay null until parsePromptFlags runs. markSessionValid and showPendingPrompt unbox
     * them, so the flags must be parsed before those lines are reached.
     */
    private Boolean promptUsername;
    private Boolean promptDeposit;
    private Boolean congratsShown;
    /**
     * The sorted position of the user's entry. It is not reset between loads, so if no entry
     * matches, the previous value or 0 is used.
     */
    private int playerIndex;
    private TournamentInfo tournament;
    /**
     * Static, so it is shared by every instance in the process, and a recreated screen will not
     * show the congratulations again for the same tournament.
     */
    private static Integer lastShownTournamentId = null;
    /**
     * Taken from the tournament when one is passed in, otherwise from the "tournamentId" extra, or
     * -1 when neither is present.
     */
    private int tournamentId;
    private BroadcastReceiver resultsReceiver;
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * The spinner is hidden first, so a failed status request does not leave it spinning.
     */
    @Override
    public final void handleErrorResponse(int errorCode, String errorMessage, boolean shouldRetry) {
        progressBar.setVisibility(View.GONE);

        super.handleErrorResponse(errorCode, errorMessage, shouldRetry);
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_tournament_results"));

        tournament = getIntent().getParcelableExtra("tournament");
        if (tournament != null) {
            tournamentId = tournament.tournamentId;
        } else {
            tournamentId = getIntent().getIntExtra("tournamentId", -1);
        }

        // Copied into the existing list rather than assigned, because the adapter built below
        // keeps a reference to this list.
        if (getIntent().getParcelableArrayListExtra("players") != null) {
            ArrayList<PlayerResult> intentPlayers = getIntent().getParcelableArrayListExtra("players");
            players.addAll(intentPlayers);
        }

        normalBack = getIntent().getBooleanExtra("normalBack", false);
        entryId = getIntent().getIntExtra("entryId", 0);

        congratsShown = false;

        isLoaded = true;

        progressView = findViewByName("lanravoProgressView");
        progressBar = findViewByName("lanravoProgressBar");
        loadedView = findViewByName("lanravoLoadedView");
        findViewByName("lanravoPlayAgainButton");

        resultsList = (ListView) findViewByName("lanravoListView");
        tournamentNameText = (TextView) findViewByName("lanravoTournamentName");

        if (resultsAdapter == null) {
            resultsAdapter = new TournamentResultAdapter(this, getLanravoResources(), getLanravoResources().getLayoutId("lanravo_i4_list_item_tournament_result"), tournament, players);
        }
        resultsList.setAdapter(resultsAdapter);
        resultsList.setOnItemClickListener(new ResultItemClickListener(this));
        resultsList.setOnScrollListener(new ResultScrollListener(this));

        // Created here but registered only in onDelegateResume.
        resultsReceiver = new ResultsReceiver(this);

    }

    /**
     * Reads both prompt flags from the tournament JSON, passing false as the default value for
     * each.
     */
    public final void parsePromptFlags(JSONObject tournamentJson) {
        promptDeposit = Analytics.getBoolean(tournamentJson, "promptForDepositOffer", false);
        promptUsername = Analytics.getBoolean(tournamentJson, "promptForUsernameChange", false);
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        // Clears notification 100 when this screen was opened from the notification service.
        if (getIntent().getBooleanExtra("intentFromNotificationService", false)) {
            GcmClient.clearNotification(this, 100);
        }
    }

    @Override
    protected final boolean shouldRefreshOnStart() {
        // players is never null, so in practice this means a user and a tournament exist and
        // parsePromptFlags has run.
        return getCurrentUser() != null && tournament != null && players != null && promptUsername != null;
    }

    @Override
    public final void onDelegatePause() {
        super.onDelegatePause();
        // compareAndSet unregisters at most once for each registration. Unregistering a receiver
        // that is not registered would throw IllegalArgumentException.
        if (receiverRegistered.compareAndSet(true, false)) {
            this.unregisterReceiver(resultsReceiver);
        }
    }

    /**
     * Requests the current status of tournamentId as JSON, and StatusLoadListener receives the
     * reply.
     */
    @Override
    public final void onSessionInvalid() {
        super.onSessionInvalid();

        viewTracker.start();

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("id", tournamentId);
        parameters.put("format", "json");

        networkTaskManager.sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_STATUS, new StatusLoadListener(this), parameters);
    }

    @Override
    public final void markSessionInvalid() {
        progressView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadedView.setVisibility(View.GONE);
    }

    @Override
    public final void markSessionValid() {
        // showPendingPrompt sets isLoaded to false while a prompt is open, which skips rendering
        // until onDelegateResume sets it back to true.
        if (isLoaded) {
            int rank = 0;
            double prize = 0;
            int prizePoints = 0;
            double score = 0;

            progressView.setVisibility(View.GONE);
            loadedView.setVisibility(View.VISIBLE);

            viewTracker.stop();
            tournamentNameText.setText(tournament.name);

            if (tournament == null)
                TrackerFactory.getTracker(AppTracker.type).identifyUser(
                        "NullPointerException", "Tournament was null in displayLoadedView.",
                        getClass().getSimpleName(), true);

            // For example, with playerLimit 4 and 2 results, 2 empty PlayerResult rows are added.
            // Later calls add none, since the size already equals the limit.
            if (!tournament.isFull()) {
                while (players.size() < tournament.playerLimit) {
                    players.add(new PlayerResult());
                }
            }

            Collections.sort(players, PlayerResult.BY_RANK);
            if (entryId > 0) {
                for (int i = 0; i < players.size(); i++) {
                    PlayerResult player = players.get(i);
                    if (player.standing.id != null && Integer.valueOf(player.standing.id) == entryId) {
                        playerIndex = i;
                        rank = player.standing.place;
                        prize = player.standing.cashPrize;
                        prizePoints = player.standing.pointsPrize;
                        Double doubleScore = null;
                        try {
                            // A missing or non-numeric "score" is caught and leaves the score at
                            // 0.0. For example, "1520.5" gives 1520.5.
                            doubleScore = Double.parseDouble((String) player.scores.get("score"));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        score = doubleScore == null ? 0.0 : doubleScore;
                        break;
                    }
                }
            }

            resultsList.setVisibility(View.VISIBLE);
            resultsAdapter.setTournament(tournament);
            resultsAdapter.notifyDataSetChanged();
            resultsList.setSelection(playerIndex);


            // Integer == int unboxes here, so the ids are compared by value.
            if (lastShownTournamentId != null && lastShownTournamentId == tournament.tournamentId) {
                congratsShown = true;
            }

            // The modal appears only for a finished, not-full tournament with the user in first
            // place, not shown before, and with neither prompt pending. Its id is then recorded so
            // it is not shown again.
            if (tournament.isFinished() && !tournament.isFull() && rank == 1 && !congratsShown && !promptUsername && !promptDeposit) {
                Intent intent = new Intent(this, CongratsModalActivity.class);
                intent.putExtra("tournamentRank", rank);
                intent.putExtra("tournamentScore", score);
                intent.putExtra("tournamentPrize", prize);
                intent.putExtra("tournamentPrizePoints", prizePoints);
                intent.putExtra("tournamentIsCash", tournament.isCash());
                startActivity(intent);
                lastShownTournamentId = tournament.tournamentId;
                congratsShown = true;
            }
        }
    }

    /**
     * The username prompt takes priority over the deposit prompt. Either one stops rendering and
     * marks the congratulations as shown, so that modal does not open later.
     */
    public final void showPendingPrompt() {
        if (promptUsername) {
            isLoaded = false;
            congratsShown = true;
            Intent intent = new Intent(this, UpdateUsernamePromptActivity.class);
            startActivity(intent);
        } else if (promptDeposit) {
            isLoaded = false;
            congratsShown = true;
            Intent intent = new Intent(this, DepositOfferPromptActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Registers for the results broadcast with priority 1000, which sets the receiver's order for
     * ordered broadcasts. It then reloads the tournament status on every resume.
     */
    @Override
    public final void onDelegateResume() {
        super.onDelegateResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanravo.android.client.broadcast.TOURNAMENT_RESULTS");
        intentFilter.setPriority(1000);
        registerReceiver(resultsReceiver, intentFilter);
        receiverRegistered.getAndSet(true);

        isLoaded = true;
        onSessionInvalid();
    }

    /**
     * A positive answer to request 1703 opens DepositActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1703:
                switch (resultCode) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(this, DepositActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Uses the default back behavior when normalBack is set or the screen came from a
     * notification. Otherwise it returns to TournamentInfoActivity with CLEAR_TOP and finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        if (normalBack || getIntent().getBooleanExtra("intentFromNotificationService", false)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, TournamentInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Cash is checked first: a fee of 2.00 with a balance of 1.50 opens the funds dialog. Next, a
     * points balance below pointsFee shows the points message. Otherwise a tournament still
     * awaiting players opens the status sync screen, and any other opens the play-again dialog.
     * With no current user, both balance checks are skipped.
     */
    public void onPlayAgainClick(View v) {
        //Make sure there are enough funds for this tournament
        if (getCurrentUser() != null && (tournament.cashFee > 0 && getCurrentUser().balance < tournament.cashFee)) {
            Analytics.createFundsDialog(this).show();
        } else if (getCurrentUser() != null && getCurrentUser().pointsBalance < tournament.pointsFee) {
            LanravoDialogActivity.showSimpleMessage(this, "lanravo_dialog_funds_title", "lanravo_dialog_fundz_message");
        } else {
            if (tournament.awaitingPlayers) {
                Intent intent = new Intent(this, TournamentStatusSyncActivity.class);
                intent.putExtra("tournament", tournament);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PlayAgainDialogActivity.class);
                intent.putExtra("tournament", tournament);
                startActivity(intent);
            }
        }
    }

    public void onSeeDetailsClick(View v) {
        Intent intent = new Intent(this, TournamentDetailsActivity.class);
        intent.putExtra("hideButtons", true);
        intent.putExtra("tournament", tournament);
        startActivity(intent);
    }

    public void onTournamentsClick(View v) {
        Intent intent = new Intent(this, TournamentInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Sets the tournament on the given activity and returns it, so a caller can assign and use it
     * in one expression.
     */
    public static TournamentInfo setTournament(TournamentResultsActivity a, TournamentInfo t) {
        a.tournament = t;
        return t;
    }

    public static TournamentResultAdapter getResultsAdapter(TournamentResultsActivity a) {
        return a.resultsAdapter;
    }

    public static List getPlayers(TournamentResultsActivity a) {
        return a.players;
    }

    public static int getTournamentId(TournamentResultsActivity a) {
        return a.tournamentId;
    }
}
