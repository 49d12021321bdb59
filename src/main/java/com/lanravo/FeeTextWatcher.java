package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** The amount less the fee is what the user receives; the disclaimer tells it. */
public final class FeeTextWatcher implements TextWatcher {
  private final Withdraw1Activity activity;

  public FeeTextWatcher(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable text) {
    Withdraw1Activity.setNetAmount(activity, AmountTextWatcher.parseAmount(text.toString()) - Withdraw1Activity.getFee(activity));
    if (Withdraw1Activity.getFee(activity) != 0d) {
      activity.markSessionValid();
    }
  }
}
