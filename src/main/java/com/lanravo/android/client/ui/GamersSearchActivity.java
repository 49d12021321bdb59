/*
 * A gamer search screen. The field's editor action, the search button and taps on result rows are
 * handled by listeners that get this activity and use its static accessors. runSearch sends the
 * text as a GAMERS_SEARCH request. A reply replaces the adapter's rows with the gamers found,
 * while an error shows a dialog and keeps the earlier results.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.Analytics;
import com.lanravo.Gamer;
import com.lanravo.SearchClickListener;
import com.lanravo.SearchEditorActionListener;
import com.lanravo.SearchResultClickListener;
import com.lanravo.android.io.NetworkTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Finds gamers by name; a result opens the gamer's profile. */
public class GamersSearchActivity extends LanravoBaseActivity {
    private EditText searchField;
    private ResultsAdapter resultsAdapter;

    /** The gamers found, one name a row. */
    public static final class ResultsAdapter extends ArrayAdapter<Gamer> {
        /**
         * Starts with no rows; they are added only by runSearch's success callback.
         */
        ResultsAdapter(GamersSearchActivity activity, int layoutId) {
            super(activity, layoutId);
        }

        /**
         * Gives the gamer at a list position, for the result click listener.
         */
        public Gamer getResult(int position) {
            return getItem(position);
        }
    }

    public static EditText getSearchField(GamersSearchActivity activity) {
        return activity.searchField;
    }

    public static ResultsAdapter getResultsAdapter(GamersSearchActivity activity) {
        return activity.resultsAdapter;
    }

    /**
     * ArrayAdapter.add and clear notify by default, so this is only needed after the data changes
     * some other way.
     */
    public static void refreshResults(GamersSearchActivity activity) {
        activity.resultsAdapter.notifyDataSetChanged();
    }

    /** Asks the server for the gamers whose name has the text. */
    public static void runSearch(final GamersSearchActivity activity, String text) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query", text);
        params.put("format", "json");
        // The query text goes in "query", and "format" asks for a JSON reply.
        Analytics.sendFilteredRequest(NetworkTaskManager.RequestType.GAMERS_SEARCH, activity.networkTaskManager, params,
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // Clearing first makes each search replace the previous rows. A reply
                        // without "gamers" leaves the list empty.
                        activity.resultsAdapter.clear();
                        JSONArray gamers = Analytics.getArray((JSONObject) message.obj, "gamers");
                        for (int i = 0; gamers != null && i < gamers.length(); i++) {
                            activity.resultsAdapter.add(new Gamer(gamers.optJSONObject(i)));
                        }
                        return true;
                    }
                }, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // The adapter is not cleared on failure, so the previous search's rows
                        // stay visible.
                        activity.showErrorDialog(message.what, String.valueOf(message.obj));
                        return true;
                    }
                });
    }

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_search"));
        searchField = (EditText) findViewByName("lanravoGamersSearchField");
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        findViewByName("lanravoGamersSearchButton").setOnClickListener(new SearchClickListener(this));
        // Each result row uses this layout and shows the Gamer's toString.
        resultsAdapter = new ResultsAdapter(this, getLanravoResources().getLayoutId("lanravo_i4_list_item_simple_1"));
        ListView results = (ListView) findViewByName("lanravoListView");
        results.setAdapter(resultsAdapter);
        results.setOnItemClickListener(new SearchResultClickListener(this));
    }
}
