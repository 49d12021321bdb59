/*
 * Opens the deposit screen when the tournament info screen's add-cash button is tapped. The new
 * screen goes on top in the same task, so Back returns here.
 */
package com.lanravo;

import android.view.View;
import android.content.Intent;
import com.lanravo.android.client.ui.DepositActivity;
import com.lanravo.android.client.ui.TournamentInfoActivity;

/** The lobby's add-cash button opens the deposit. */
public final class AddCashClickListener implements View.OnClickListener {
  private final TournamentInfoActivity activity;

  public AddCashClickListener(TournamentInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, DepositActivity.class));
  }
}
