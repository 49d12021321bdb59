package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.Gamer;
import com.lanravo.GamerAddAdapter;
import com.lanravo.GamersLoadCallback;
import com.lanravo.SearchClickListener;
import com.lanravo.SearchEditorActionListener;
import com.lanravo.SearchResultClickListener;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finds gamers by name: each result opens its profile, or is added as the player's gamer. */
public class GamersSearchActivity extends LanravoBaseActivity {
    private final List<Gamer> results = new ArrayList<Gamer>();
    private EditText searchField;
    private GamerAddAdapter resultsAdapter;
    private int searchRequestId;

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_search"));
        searchField = (EditText) findViewByName("lanravoGamersSearchField");
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewByName("lanravoGamersSearchButton").setOnClickListener(new SearchClickListener(this));
        resultsAdapter = new GamerAddAdapter(this, getLanravoResources().getLayoutId("lanravo_i10_list_item_gamer"), results);
        ListView list = (ListView) findViewByName("lanravoListView");
        list.setAdapter(resultsAdapter);
        list.setOnItemClickListener(new SearchResultClickListener(this));
    }

    /** Asks the server for the gamers whose names contain the text; an earlier search is dropped. */
    public static void runSearch(GamersSearchActivity activity, String query) {
        activity.getNetworkTaskManager().cancelTask(activity.searchRequestId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", activity.getUser2().username);
        params.put("query", query);
        params.put("format", "json");
        activity.searchRequestId = activity.getNetworkTaskManager().sendRequest(NetworkTaskManager.RequestType.GAMERS_SEARCH,
                new GamersLoadCallback(activity), params);
    }

    public static EditText getSearchField(GamersSearchActivity activity) {
        return activity.searchField;
    }

    public static GamerAddAdapter getResultsAdapter(GamersSearchActivity activity) {
        return activity.resultsAdapter;
    }

    public static void refreshResults(GamersSearchActivity activity) {
        activity.resultsAdapter.notifyDataSetChanged();
    }

    /** The server's results replace the list. */
    public static void showResults(GamersSearchActivity activity, List<Gamer> gamers) {
        activity.results.clear();
        activity.results.addAll(gamers);
        refreshResults(activity);
    }
}
