package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** The amount's error hands the focus back to the amount. */
public final class AmountFocusListener implements View.OnFocusChangeListener {
  private final Withdraw1Activity activity;

  public AmountFocusListener(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Only gaining focus moves it on. Losing focus does nothing.
    if (hasFocus) {
      Withdraw1Activity.getAmountField(activity).requestFocus();
    }
  }
}
