/*
 * Runs a gamer search when the keyboard's search action fires on the search field, using the
 * field's own text, then refreshes the results.
 */
package com.lanravo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanravo.android.client.ui.GamersSearchActivity;

/**
 * Handles keyboard search actions on the search field on {@link GamersSearchActivity}.
 * @see GamersSearchActivity
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private GamersSearchActivity activity;
    
    public SearchEditorActionListener(GamersSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions, such as done or next, skip the search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            GamersSearchActivity.runSearch(this.activity, v.getText().toString());
            GamersSearchActivity.refreshResults(this.activity);
        }
        // True is returned for every action, search or not, so each one counts as handled.
        return true;
    }
}
