package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanravo.android.client.ui.CashPinActivity;

/** The user's PIN unlocks the permission settings. */
public final class ConfigPinWatcher implements TextWatcher {
  private final CashPinActivity activity;

  public ConfigPinWatcher(CashPinActivity activity) {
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
    if (!CashPinActivity.isPinConfirmed(activity) && text.toString().equals(activity.getUser2().pin)) {
      CashPinActivity.setPinConfirmed(activity, true);
      CashPinActivity.hideCurrentKeyboard(activity);
      CashPinActivity.getPinContainer(activity).setVisibility(View.GONE);
      CashPinActivity.getConfigParamContainer(activity).setVisibility(View.VISIBLE);
    }
  }
}
