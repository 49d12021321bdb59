/*
 * On a click, shows a simple message dialog over DepositActivity that explains the deposit bonus,
 * using a title resource name and a body resource name.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.DepositActivity;
import com.lanravo.android.client.ui.LanravoDialogActivity;

/** Explains the deposit bonus. */
public final class BonusTextClickListener implements View.OnClickListener {
  private final DepositActivity activity;

  public BonusTextClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    LanravoDialogActivity.showSimpleMessage(activity, "lanravo_deposit_bonus_title", "lanravo_deposit_bonus_help");
  }
}
