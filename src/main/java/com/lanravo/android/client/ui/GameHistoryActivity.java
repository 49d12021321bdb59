/*
 * Shows a user's tournament history in an expandable list, with the username taken from the intent
 * or from the current user. Each start calls onSessionInvalid, which sends a USER_GAME_HISTORY
 * request with a HistoryResponseHandler. The response side uses the static accessors to set the
 * average score, build sections and mark the data loaded. markSessionValid then shows the list
 * grouped into "new" (own history only), "pending" and "past" sections. The latest update time
 * among finished tournaments is saved on destroy, and the next visit reads it to decide which
 * tournaments count as new.
 */
package com.lanravo.android.client.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.ChildClickListener;
import com.lanravo.GameHistoryAdapter;
import com.lanravo.GcmClient;
import com.lanravo.HistoryResponseHandler;
import com.lanravo.PreferenceStore;
import com.lanravo.ScoreFormatter;
import com.lanravo.Tournament;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameHistoryActivity extends LanravoBaseActivity {
    private String username;
    private Date lastSeenStart;
    private Date lastSeenLatest;
    private List<Tournament> games;
    private List<GameHistoryAdapter.GroupItem> sections;
    private boolean loaded;
    private GameHistoryAdapter adapter;
    private int requestId;

    private View progressView;
    private ProgressBar progressBar;
    private TextView headerPlayerText;
    private TextView averageText;
    private TextView averageScoreText;
    private double averageScore;
    private ExpandableListView listView;


    // static accessors used by the listener classes

    public static double setAverageScore(GameHistoryActivity gameHistoryActivity, double averageScore) {
        // Stores the value and returns it unchanged.
        gameHistoryActivity.averageScore = averageScore;
        return averageScore;
    }

    public static GameHistoryAdapter getAdapter(GameHistoryActivity gameHistoryActivity) {
        return gameHistoryActivity.adapter;
    }

    public static void buildSectionsFor(GameHistoryActivity gameHistoryActivity, List items) {
        gameHistoryActivity.buildSections(items);
    }

    public static boolean markLoaded(GameHistoryActivity gameHistoryActivity, boolean loaded) {
        // Sets loaded to true whatever the argument is, and returns true.
        gameHistoryActivity.loaded = true;
        return true;
    }


    // private helper methods

    private void buildSections(List<Tournament> games) {
        // On the first call, games becomes an empty list so that the equality check below can run.
        if (this.games == null) {
            this.games = new ArrayList<Tournament>();
        }

        // An equal list skips the rebuild, so the sections and lastSeenLatest stay as they are. A
        // null argument never equals the stored list, so it rebuilds empty sections.
        if (!this.games.equals(games)) {
            this.games = games;
            if (this.sections == null) {
                this.sections = new ArrayList<GameHistoryAdapter.GroupItem>();
            }
            this.sections.clear();

            List<Tournament> newTournaments = new ArrayList<Tournament>();
            List<Tournament> pendingTournaments = new ArrayList<Tournament>();
            List<Tournament> pastTournaments = new ArrayList<Tournament>();
            if (games != null) {
                for (Tournament tournament : games) {
                    // Tournaments whose state is 3 or 4 go to new or past; every other tournament
                    // goes to pending.
                    if (tournament.tournamentState == 3 || tournament.tournamentState == 4) {
                        // A tournament counts as new only in the user's own history and only if it
                        // was updated strictly after the stored last-seen time. On a first visit
                        // that time is epoch 0, so every such tournament counts as new.
                        if (isOwnHistory() && lastSeenStart.before(tournament.lastUpdated)) {
                            newTournaments.add(tournament);
                        } else {
                            pastTournaments.add(tournament);
                        }

                        // lastSeenLatest ends up as the largest lastUpdated among the state 3 and
                        // 4 tournaments seen.
                        if (lastSeenLatest.before(tournament.lastUpdated)) {
                            lastSeenLatest = tournament.lastUpdated;
                        }
                    } else {
                        pendingTournaments.add(tournament);
                    }
                }
            }

            // Section order sets the group indices. Own history gives new 0, pending 1 and past 2;
            // anyone else's history gives pending 0 and past 1.
            if (isOwnHistory()) {
                sections.add(new GameHistoryAdapter.GroupItem(getString(getLanravoResources().getResourceId("lanravo_game_history_section_new")), newTournaments));
            }

            sections.add(new GameHistoryAdapter.GroupItem(getString(getLanravoResources().getResourceId("lanravo_game_history_section_pending")), pendingTournaments));
            sections.add(new GameHistoryAdapter.GroupItem(getString(getLanravoResources().getResourceId("lanravo_game_history_section_past")), pastTournaments));
        }
    }

    private void bindViews() {
        findViewByName("lanravoGameHistoryHeaderAvatar");
        headerPlayerText = (TextView) findViewByName("lanravoGameHistoryHeaderPlayerText");
        averageText = (TextView) findViewByName("lanravoGameHistoryHeaderAverageText");
        averageScoreText = (TextView) findViewByName("lanravoGameHistoryHeaderAverageScore");
        listView = (ExpandableListView) findViewByName("lanravoGameHistoryExpandableListView");
        progressView = findViewByName("lanravoProgressView");
        progressBar = (ProgressBar) findViewByName("lanravoProgressBar");
    }

    private void refreshHeader() {
        if (headerPlayerText != null) {
            // Locale.US keeps the uppercase conversion independent of the device's locale.
            headerPlayerText.setText(getString(getLanravoResources().getResourceId("lanravo_game_history_title"), username.toUpperCase(Locale.US)));
        }
        // After re-inflation, already-loaded data is shown again on the new views.
        if (loaded) {
            markSessionValid();
        }
    }

    private boolean isOwnHistory() {
        return getCurrentUser().username.equals(username);
    }


    // overriden onDelegate activity methods

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        // The last-seen time is saved as milliseconds. apply() is used on Gingerbread and later;
        // older versions use commit().
        if (lastSeenLatest != null) {
            PreferenceStore prefs = PreferenceStore.getInstance(this);
            long time = lastSeenLatest.getTime();
            prefs.editor.putLong("HISTORY_LAST_SEEN", time);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                prefs.editor.apply();
            } else {
                prefs.editor.commit();
            }
        }
        // Any pending history request is cancelled by its stored id.
        networkTaskManager.cancelTask(requestId);
    }

    @Override
    public final void handleErrorResponse(int statusCode, String statusMessage, boolean logout) {
        super.handleErrorResponse(statusCode, statusMessage, logout);
        // The spinner is hidden after the base class has handled the error.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        // The new views start with no adapter. When data is already loaded, refreshHeader leads to
        // markSessionValid, which attaches the adapter again.
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_game_history"));
        bindViews();
        refreshHeader();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_game_history"));
        // The username extra wins; without it, the history shown is the current user's own.
        username = getIntent().getStringExtra("username") != null ? getIntent().getStringExtra("username") : getCurrentUser().username;

        // A missing preference gives epoch 0, and lastSeenLatest starts at the same value.
        lastSeenStart = new Date(PreferenceStore.getInstance(this).preferences.getLong("HISTORY_LAST_SEEN", 0L));
        lastSeenLatest = lastSeenStart;

        bindViews();
        refreshHeader();
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        // The history is requested again on every start.
        onSessionInvalid();

        if (getIntent().getBooleanExtra("intentFromNotificationService", false)) {
            // Opening from a notification clears notification 100.
            GcmClient.clearNotification(this, 100);
        }
    }

    @Override
    public final void onDelegateStop() {
        super.onDelegateStop();
        networkTaskManager.cancelTask(requestId);
    }

    @Override
    protected final boolean shouldRefreshOnStart() {
        // Returns true only once a history response has been loaded.
        return loaded;
    }

    @Override
    protected final void onSessionInvalid() {
        super.onSessionInvalid();
        // Only the first load hides the list and shows the full progress view. Later reloads keep
        // the list visible while the view tracker shows progress.
        boolean initialLoad = !loaded;
        viewTracker.showProgress();
        if (initialLoad) {
            markSessionInvalid();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("format", "json");
        // The request id is kept so that onDelegateStop and onDelegateDestroy can cancel this
        // request.
        requestId = networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_GAME_HISTORY, new HistoryResponseHandler(this), params);
    }

    @Override
    protected final void markSessionInvalid() {
        super.markSessionInvalid();
        progressView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        averageScoreText.setVisibility(View.GONE);
        averageText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public final void markSessionValid() {
        super.markSessionValid();
        averageScoreText.setVisibility(View.VISIBLE);
        averageText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        // If no response has built sections yet, empty sections are built so that the adapter has
        // groups to show.
        if (sections == null) {
            buildSections(null);
        }

        // The adapter is built once and keeps the sections list. buildSections clears and refills
        // that same list, so notifyDataSetChanged is enough afterwards.
        if (adapter == null) {
            adapter = new GameHistoryAdapter(this, getLanravoResources(), getLanravoResources().getLayoutId("lanravo_i10_list_header_game_history"), getLanravoResources().getLayoutId("lanravo_i10_list_item_game_history"), sections, isOwnHistory());
        }
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        listView.setOnChildClickListener(new ChildClickListener(this));
        // Expanding groups 0 and 1, plus 2 for the user's own history, opens every section in both
        // layouts.
        listView.expandGroup(0);
        listView.expandGroup(1);
        if (isOwnHistory()) {
            listView.expandGroup(2);
        }

        // averageScore stays 0 until the response side sets it.
        averageScoreText.setText(ScoreFormatter.format(averageScore));
    }
}
