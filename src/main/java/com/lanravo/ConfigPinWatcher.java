/*
 * Watches the PIN field on each edit. It records whether the text equals the current user's PIN
 * and shows the settings container only while it matches.
 */
package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.CashPinActivity;

/** The user's own PIN opens the permissions. */
public final class ConfigPinWatcher implements TextWatcher {
  private final CashPinActivity activity;

  public ConfigPinWatcher(CashPinActivity activity) {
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
    // The whole text is compared on every change, so a partial entry never matches. If the user's
    // PIN is null, equals returns false.
    boolean confirmed = s.toString().equals(activity.getCurrentUser().pin);
    CashPinActivity.setPinConfirmed(activity, confirmed);
    // GONE rather than INVISIBLE also removes the container from the layout while the PIN is
    // unconfirmed.
    CashPinActivity.getConfigParamContainer(activity).setVisibility(confirmed ? android.view.View.VISIBLE : android.view.View.GONE);
  }
}
