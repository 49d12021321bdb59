/*
 * Makes the tournament results redraw their visible rows once scrolling stops.
 */
package com.lanravo;

import android.widget.AbsListView;

import com.lanravo.android.client.ui.TournamentResultsActivity;

/** Once the results stop scrolling, the rows shown load their pictures. */
public final class ResultScrollListener implements AbsListView.OnScrollListener {
  private final TournamentResultsActivity activity;

  public ResultScrollListener(TournamentResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only SCROLL_STATE_IDLE triggers the redraw. Touch and fling scrolling are ignored, so rows
    // are not rebound while they move.
    if (scrollState == SCROLL_STATE_IDLE) {
      // notifyDataSetChanged rebinds the visible rows through the adapter's getView.
      TournamentResultsActivity.getResultsAdapter(activity).notifyDataSetChanged();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }
}
