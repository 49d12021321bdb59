/*
 * After each edit of a sign-up field's text, records on the screen that focus has been seen and
 * shows that field's help.
 */
package com.lanravo;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanravo.android.client.ui.CreateAccountActivity;

/** Typing in a sign-up field shows its help. */
public final class FieldTextWatcher implements TextWatcher {
  private final CreateAccountActivity activity;
  private final String helpKey;

  public FieldTextWatcher(CreateAccountActivity activity, String helpKey) {
    this.activity = activity;
    this.helpKey = helpKey;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The flag is set on every edit, not only the first, and always before the help is shown.
    CreateAccountActivity.setFocusSeen(activity, true);
    CreateAccountActivity.showFieldHelp(activity, helpKey);
  }
}
