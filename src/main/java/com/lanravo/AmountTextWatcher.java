package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** Marks an amount above the available funds. */
public final class AmountTextWatcher implements TextWatcher {
  private final Withdraw1Activity activity;

  public AmountTextWatcher(Withdraw1Activity activity) {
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
    double amount = parseAmount(text.toString());
    Withdraw1Activity.getAmountErrorField(activity)
        .setError(amount > Withdraw1Activity.getAvailableFunds(activity) ? "More than you can withdraw" : null);
  }

  /** The typed amount, 0 when it is no number. */
  static double parseAmount(String text) {
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return 0d;
    }
  }
}
