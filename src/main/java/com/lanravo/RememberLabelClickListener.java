/*
 * Makes a tap on the label of the deposit screen's "remember this card" checkbox toggle the box,
 * as a tap on the box would.
 */
package com.lanravo;

import android.view.View;
import android.widget.CheckBox;

import com.lanravo.android.client.ui.DepositActivity;

/** The label of "remember this card" toggles its box. */
public final class RememberLabelClickListener implements View.OnClickListener {
  private final DepositActivity activity;

  public RememberLabelClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CheckBox box = DepositActivity.getRememberCheckBox(activity);
    // setChecked runs the box's own checked-change listener whenever the state flips, exactly as a
    // direct tap would.
    box.setChecked(!box.isChecked());
  }
}
