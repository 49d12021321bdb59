/*
 * Keeps the lobby in step with the gallery's selection: each selected tournament updates the
 * no-cash type text and becomes the loaded id.
 */
package com.lanravo;

import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The lobby's selected tournament names its kind (cash or z-points). */
public final class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
  private final TournamentInfoActivity activity;

  public GalleryItemSelectListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The cast expects the gallery's adapter to hold TournamentInfo items; a null item is handled
    // below.
    TournamentInfo tournament = (TournamentInfo) parent.getItemAtPosition(position);
    TournamentInfoActivity.updateNoCashTypeText(activity, tournament);
    // A null item clears the loaded id.
    TournamentInfoActivity.setLoadedId(activity, tournament == null ? null : tournament.tournamentId);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // With nothing selected, the text is cleared by passing null, but the loaded id keeps its last
    // value.
    TournamentInfoActivity.updateNoCashTypeText(activity, null);
  }
}
