/*
 * Holds the help key given at construction and, on a tap, asks the sign-up screen to show that
 * field's help.
 */
package com.lanravo;

import android.view.View;

import com.lanravo.android.client.ui.CreateAccountActivity;

/** A tap on a sign-up field shows its help. */
public final class FieldClickListener implements View.OnClickListener {
  private final CreateAccountActivity activity;
  private final String helpKey;

  public FieldClickListener(CreateAccountActivity activity, String helpKey) {
    this.activity = activity;
    this.helpKey = helpKey;
  }

  @Override
  public void onClick(View view) {
    CreateAccountActivity.showFieldHelp(activity, helpKey);
  }
}
