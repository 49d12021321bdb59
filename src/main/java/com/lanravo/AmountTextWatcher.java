/*
 * After each edit of the withdraw amount, shows the amount's error line when the typed value
 * exceeds the available funds and hides it otherwise.
 */
package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** An amount above the funds available shows the amount's error. */
public final class AmountTextWatcher implements TextWatcher {
  private final Withdraw1Activity activity;

  public AmountTextWatcher(Withdraw1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    boolean tooMuch = amount(s) > Withdraw1Activity.getAvailableFunds(activity);
    Withdraw1Activity.getAmountErrorField(activity).setVisibility(tooMuch ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  /** The amount typed; 0 while it is no number. */
  static double amount(CharSequence text) {
    try {
      // Dollar signs and commas are dropped first, so "$1,250.50" reads as 1250.5. Empty or other
      // text gives 0, which hides the error while the funds are not negative.
      return Double.parseDouble(text.toString().replace("$", "").replace(",", ""));
    } catch (NumberFormatException notANumber) {
      return 0;
    }
  }
}
