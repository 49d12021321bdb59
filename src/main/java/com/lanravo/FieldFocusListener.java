/*
 * Shows a sign-up field's help when the field gains focus, using the key given at construction.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CreateAccountActivity;

/** A sign-up field that gets the focus shows its help. */
public final class FieldFocusListener implements View.OnFocusChangeListener {
  private final CreateAccountActivity activity;
  private final String helpKey;

  public FieldFocusListener(CreateAccountActivity activity, String helpKey) {
    this.activity = activity;
    this.helpKey = helpKey;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Losing focus changes nothing here.
    if (hasFocus) {
      CreateAccountActivity.showFieldHelp(activity, helpKey);
    }
  }
}
