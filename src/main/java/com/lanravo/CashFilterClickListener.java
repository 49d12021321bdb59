/*
 * On a click, passes TournamentFilterToggle the CASH filter together with the checked state the
 * cash toggle has at that moment.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The lobby's cash filter. */
public final class CashFilterClickListener implements View.OnClickListener {
  private final TournamentInfoActivity activity;

  public CashFilterClickListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TournamentFilterToggle.toggle(activity, TournamentInfoActivity.TournamentFilter.CASH, TournamentInfoActivity.getCashToggle(activity).isChecked());
  }
}
