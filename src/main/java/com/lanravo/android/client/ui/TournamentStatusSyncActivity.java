/*
 * Shows one tournament passed in the launching intent and keeps its player list and join button in
 * step with the server and with broadcasts about players joining and games starting.
 * onDelegateCreate binds the views and builds the two receivers, onDelegateResume registers them
 * and onDelegatePause unregisters them, so they only listen while the screen is in the foreground.
 * onDelegateStart asks for fresh status each time the screen starts. The shared extras entry
 * "CURRENT_TOURNAMENT_STATUS" and the cached "CURRENT_TOURNAMENT" object decide whether join is
 * disabled, whether back asks to forfeit, and what a leave request sends. The static accessors at
 * the end let code outside the class reach private fields and steps.
 */
package com.lanravo.android.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.AbortGameTask;
import com.lanravo.Analytics;
import com.lanravo.CurrentTournament;
import com.lanravo.ForfeitOkListener;
import com.lanravo.GameStartListener;
import com.lanravo.JoinClickListener;
import com.lanravo.LeaveCancelListener;
import com.lanravo.LeaveConfirmListener;
import com.lanravo.LeaveResponseCallback;
import com.lanravo.MoneyFormatter;
import com.lanravo.PlayerJoinedListener;
import com.lanravo.PlayerListAdapter;
import com.lanravo.RefreshClickListener;
import com.lanravo.StartGameTask;
import com.lanravo.TournamentInfo;
import com.lanravo.TournamentPlayer;
import com.lanravo.TournamentStatusCallback;
import com.lanravo.android.client.io.LanravoReceiver;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TournamentStatusSyncActivity extends LanravoBaseActivity {

    private Button refreshButton;
    private TextView titleView;
    private TextView detailsView;
    private TextView descriptionView;
    private Button joinButton;
    private ListView playersList;
    /**
     * Starts as an empty list on each create; updatePlayerList wraps this same list in a new
     * adapter, and getPlayers hands it out so it can be filled elsewhere.
     */
    private List<TournamentPlayer> players;
    /**
     * Comes from the intent's "tournament" extra and can be replaced through setTournament;
     * refreshStatus and the leave request read their ids from whichever object is here at the
     * time.
     */
    private TournamentInfo tournament;
    /**
     * Both receivers listen on the same broadcast action; they exist from create on but only
     * receive between resume and pause.
     */
    private LanravoReceiver playerJoinedReceiver;
    private LanravoReceiver gameStartReceiver;

    /**
     * Asks the server for the current tournament status by id; the reply goes to
     * TournamentStatusCallback, not straight to any adapter.
     */
    private void refreshStatus() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is read at call time, so after setTournament the next refresh asks about the new
        // object's id.
        params.put("id", tournament.tournamentId);
        params.put("format", "json");
        this.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_STATUS, new TournamentStatusCallback(this), params);
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(this.getLanravoResources().getLayoutId("lanravo_activity_tournament_status_sync"));
        this.players = new ArrayList<TournamentPlayer>();

        Intent intent = getIntent();

        // The launching intent must carry a parcelable "tournament" extra, because the title and
        // details lines below read it straight away.
        this.tournament = intent.getParcelableExtra("tournament");

        this.refreshButton = (Button) findViewByName("lanravoTournamentStatusSyncRefreshButton");
        this.titleView = (TextView) findViewByName("lanravoTournamentStatusSyncTitle");
        this.detailsView = (TextView) findViewByName("lanravoTournamentStatusSyncDetails");
        this.descriptionView = (TextView) findViewByName("lanravoTournamentStatusSyncDescription");
        this.joinButton = (Button) findViewByName("lanravoTournamentStatusSyncJoinButton");
        this.playersList = (ListView) findViewByName("lanravoTournamentStatusSyncPlayers");

        // Example: a tournament named "Spring Cup" with id 42 gives the title "Spring Cup - 42".
        this.titleView.setText(String.format("%s - %s", new Object[] {this.tournament.name, Integer.valueOf(this.tournament.tournamentId)}));
        // The format arguments go in this order: prize, entry fee, current player count, player
        // limit, status text. The count comes from the tournament's own players list in the
        // intent, not from the players field, which is still empty at this point.
        this.detailsView.setText(MoneyFormatter.format(this, getLanravoResources().getResourceId("lanravo_status_details"), this.tournament.getPrizeText(this, getLanravoResources()), this.tournament.getEntryFeeText(), Integer.valueOf(this.tournament.players.size()), Integer.valueOf(this.tournament.playerLimit), this.tournament.getStatusText(this, getLanravoResources())));
        this.descriptionView.setText(this.tournament.description);

        this.joinButton.setOnClickListener(new JoinClickListener(this));

        // Join starts enabled and refresh hidden; onDelegateStart may then disable join for the
        // tournament the user is already in.
        this.joinButton.setEnabled(true);
        this.refreshButton.setVisibility(View.GONE);
        this.joinButton.setText(getString(getLanravoResources().getResourceId("lanravo_status_join")));

        this.refreshButton.setOnClickListener(new RefreshClickListener(this));

        // Each receiver is built from an event name and a listener that gets this activity.
        this.playerJoinedReceiver = new LanravoReceiver("TOURNAMENT_PLAYER_JOINED", new PlayerJoinedListener(this));

        this.gameStartReceiver = new LanravoReceiver("TOURNAMENT_GAME_START", new GameStartListener(this));
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();

        // Runs on every start, so coming back to the screen reloads the status.
        refreshStatus();

        // The extras value must be an Integer or absent, or this cast throws.
        Integer status = (Integer) getLanravoResources().getExtras().get("CURRENT_TOURNAMENT_STATUS");
        CurrentTournament ct = (CurrentTournament) Analytics.loadCachedObject(TournamentStatusSyncActivity.this, "CURRENT_TOURNAMENT");

        // Join is disabled only when the stored status is 4 and the cached current tournament has
        // this id; for example status 4 with cached id 7 while showing id 9 leaves join enabled.
        if ((status != null) && (ct != null) && (status.intValue() == 4) && (this.tournament.tournamentId == ct.tournamentId))
            this.joinButton.setEnabled(false);
    }

    @Override
    public final void onDelegatePause() {
        super.onDelegatePause();

        // Matches the registrations in onDelegateResume, so each receiver is registered only once
        // at a time.
        unregisterReceiver(this.playerJoinedReceiver);

        unregisterReceiver(this.gameStartReceiver);
    }

    @Override
    public final void onDelegateResume() {
        super.onDelegateResume();

        // One filter serves both receivers, so both get every broadcast with this action; priority
        // 1000 puts them early in ordered broadcasts.
        IntentFilter headlessFilter = new IntentFilter();
        headlessFilter.addAction("com.lanravo.android.client.broadcast");
        headlessFilter.setPriority(1000);

        registerReceiver(this.playerJoinedReceiver, headlessFilter);

        registerReceiver(this.gameStartReceiver, headlessFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Object tournamentStatus = getLanravoResources().getExtras().get("CURRENT_TOURNAMENT_STATUS");
            // With no stored status the back key falls through to the default handling.
            if (tournamentStatus != null) {
                // The value is parsed from its string form, so an Integer or a numeric String both
                // work.
                int status = Integer.parseInt(tournamentStatus.toString());
                // Only a forfeitable tournament with stored status 0 gets the confirm dialog;
                // returning false skips super.onKeyDown, so the screen stays open until the user
                // picks a button.
                if ((this.tournament.forfeitable) && (status == 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(getLanravoResources().getResourceId("lanravo_dialog_are_you_sure")));
                    builder.setMessage(getString(getLanravoResources().getResourceId("lanravo_dialog_forfeit")));
                    builder.setPositiveButton(getString(getLanravoResources().getResourceId("lanravo_dialog_leave")), new LeaveConfirmListener(this));
                    builder.setNegativeButton(getString(getLanravoResources().getResourceId("lanravo_dialog_cancel")), new LeaveCancelListener(this));
                    builder.show();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // Without the "startGame" extra nothing happens; the start time defaults to 0.
        boolean startGame = newIntent.getBooleanExtra("startGame", false);
        long startTime = newIntent.getLongExtra("startGameTime", 0L);
        if (startGame) {
            CurrentTournament ct = (CurrentTournament) Analytics.loadCachedObject(TournamentStatusSyncActivity.this, "CURRENT_TOURNAMENT");

            // Example: a 30 second timer and a start 12 seconds ago give 30000 - 12000 = 18000 ms
            // left, so StartGameTask gets 18000; a start 35 seconds ago gives -5000 and takes the
            // abort branch.
            long elapsed = System.currentTimeMillis() - startTime;
            long remaining = (getLanravoResources().getConfig().getGameStartTimer() * 1000) - elapsed;

            // Exactly 0 ms left still counts as in time.
            if (remaining >= 0L) {
                StartGameTask startGameTask = new StartGameTask(getLanravoResources(), this.networkTaskManager, this, ct, remaining);
                getLanravoResources().getEventDispatcher().post(startGameTask);
            } else {
                // When the window has passed, the game is aborted through the event dispatcher and
                // a dialog tells the user, with ForfeitOkListener on its only button.
                AbortGameTask abortGameTask = new AbortGameTask(getLanravoResources(), this.networkTaskManager, ct);
                getLanravoResources().getEventDispatcher().post(abortGameTask);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getLanravoResources().getResourceId("lanravo_status_forfeited_title"));
                builder.setMessage(getLanravoResources().getResourceId("lanravo_status_already_started"));
                builder.setPositiveButton(getString(getLanravoResources().getResourceId("lanravo_okay")), new ForfeitOkListener(this));
                builder.show();
            }
        }
    }

    /**
     * Sends a leave request for the shown tournament: disables join, resets the stored status to
     * 0, builds the parameters from the tournament and the cached current tournament, and shows a
     * progress dialog that goes to LeaveResponseCallback along with this listener.
     */
    public final class LeaveClickListener
            implements View.OnClickListener {
        private LeaveClickListener() {
        }

        /**
         * The marker is ignored; this just calls the private constructor.
         */
        public LeaveClickListener(byte marker) {
            this();
        }

        @Override
        public final void onClick(View view) {
            TournamentStatusSyncActivity.getJoinButton(TournamentStatusSyncActivity.this).setEnabled(false);

            CurrentTournament ct = (CurrentTournament) Analytics.loadCachedObject(TournamentStatusSyncActivity.this, "CURRENT_TOURNAMENT");

            // Set before the request goes out, so a back press while it runs sees status 0 and, on
            // a forfeitable tournament, gets the forfeit dialog.
            getLanravoResources().getExtras().put("CURRENT_TOURNAMENT_STATUS", 0);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("tournamentId", String.valueOf(TournamentStatusSyncActivity.getTournament(TournamentStatusSyncActivity.this).tournamentId));
            params.put("tournamentTemplateId", String.valueOf(TournamentStatusSyncActivity.getTournament(TournamentStatusSyncActivity.this).templateId));
            // The entry id comes from the cached current tournament, so one must be cached before
            // a leave click or this line throws.
            params.put("entryId", ct.entryId);
            params.put("format", "json");

            ProgressDialog progress = ProgressDialog.show(TournamentStatusSyncActivity.this, null, TournamentStatusSyncActivity.this.getString(TournamentStatusSyncActivity.this.getLanravoResources().getResourceId("lanravo_leave_load")));

            TournamentStatusSyncActivity.this.getNetworkTaskManager().sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_LEAVE, new LeaveResponseCallback(this, progress), params);
        }
    }

    /**
     * These static accessors take the activity explicitly so that code in other classes can reach
     * its private fields and methods.
     */
    public static Button getJoinButton(TournamentStatusSyncActivity self) {
        return self.joinButton;
    }

    /**
     * Stores the new tournament and returns that same object.
     */
    public static TournamentInfo setTournament(TournamentStatusSyncActivity self, TournamentInfo tournament) {
        self.tournament = tournament;
        return tournament;
    }

    public static void refreshStatus(TournamentStatusSyncActivity self) {
        self.refreshStatus();
    }

    public static List getPlayers(TournamentStatusSyncActivity self) {
        return self.players;
    }

    public static ListView getPlayersList(TournamentStatusSyncActivity self) {
        return self.playersList;
    }

    public static TournamentInfo getTournament(TournamentStatusSyncActivity self) {
        return self.tournament;
    }

    /**
     * Builds a fresh adapter over the shared players list each time it is called. The players
     * label is shown only when the list has entries and is never hidden again here, while the
     * progress bar is hidden even for an empty list.
     */
    public static void updatePlayerList(TournamentStatusSyncActivity self) {
        PlayerListAdapter adapter = new PlayerListAdapter(self.getLanravoResources(), self.getLanravoResources().getLayoutId("lanravo_list_item_tournament_status_player"), self.players);
        self.playersList.setAdapter(adapter);

        if (self.players.size() > 0) {
            self.findViewByName("lanravoTournamentStatusSyncPlayersLabel").setVisibility(View.VISIBLE);
        }
        self.findViewByName("lanravoTournamentStatusSyncProgressBar").setVisibility(View.GONE);
    }

    public static View.OnClickListener getRefreshClickListener(TournamentStatusSyncActivity self) {
        return null;
    }
}
