/*
 * Recomputes the withdrawal's net amount each time the amount field's text changes; the other two
 * TextWatcher callbacks do nothing.
 */
package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.Withdraw1Activity;

/** The net amount follows the amount: the amount less the fee. */
public final class FeeTextWatcher implements TextWatcher {
  private final Withdraw1Activity activity;

  public FeeTextWatcher(Withdraw1Activity activity) {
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
    // The result is clamped at zero: an amount of 5 with a fee of 8 gives 0, not -3. Each edit
    // also marks the session valid.
    Withdraw1Activity.setNetAmount(activity, Math.max(0, AmountTextWatcher.amount(s) - Withdraw1Activity.getFee(activity)));
    activity.markSessionValid();
  }
}
