/*
 * On a click, sets the Z tournament filter on TournamentInfoActivity through
 * TournamentFilterToggle, passing the Z toggle's current checked state.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The lobby's z-points filter. */
public final class ZFilterClickListener implements View.OnClickListener {
  private final TournamentInfoActivity activity;

  public ZFilterClickListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TournamentFilterToggle.toggle(activity, TournamentInfoActivity.TournamentFilter.Z, TournamentInfoActivity.getZToggle(activity).isChecked());
  }
}
