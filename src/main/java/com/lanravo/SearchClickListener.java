/*
 * Runs a gamer search with the current text of the search field when the search button is tapped,
 * then refreshes the results list.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.GamersSearchActivity;

/**
 * Handles clicks on the search button on {@link GamersSearchActivity}.
 * @see GamersSearchActivity
 */
public final class SearchClickListener implements View.OnClickListener {
    private GamersSearchActivity activity;

    public SearchClickListener(GamersSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        GamersSearchActivity.runSearch(this.activity,
                GamersSearchActivity.getSearchField(this.activity).getText().toString());
        // Refresh comes after runSearch, the same order the keyboard search action uses.
        GamersSearchActivity.refreshResults(this.activity);
    }
}
