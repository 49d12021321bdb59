/*
 * On each click, flips the Checkable given at construction, so that tapping a label toggles its
 * box.
 */
package com.lanravo;

import android.view.View;
import android.widget.Checkable;

import com.lanravo.android.client.ui.CashPinActivity;

/** A tap on a label toggles its box. */
public final class CheckToggleListener implements View.OnClickListener {
  /**
   * The box flipped on every click, whatever view was clicked.
   */
  private final Checkable checkable;

  public CheckToggleListener(CashPinActivity activity, Checkable checkable) {
    this.checkable = checkable;
  }

  @Override
  public void onClick(View view) {
    checkable.toggle();
  }
}
