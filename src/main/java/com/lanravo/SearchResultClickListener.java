/*
 * Opens the profile screen for a tapped search result, passing that result's username as the
 * "username" extra.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.GamersSearchActivity;
import com.lanravo.android.client.ui.ProfileActivity;

/**
 * Handles clicking on the search result item on {@link GamersSearchActivity}.
 * @see GamersSearchActivity
 */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private GamersSearchActivity activity;
    
    public SearchResultClickListener(GamersSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list position is used as given to look up the result in the results adapter.
        Gamer player = GamersSearchActivity.getResultsAdapter(this.activity).getResult(position);
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        // Only the username travels in the intent; no other result data is passed.
        intent.putExtra("username", player.username);
        this.activity.startActivity(intent);
    }
}
