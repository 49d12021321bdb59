/*
 * Opens TermsOfServiceDialogActivity when the sign-up screen's terms link is tapped, using the
 * stored activity as the intent's context.
 */
package com.lanravo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanravo.android.client.ui.CreateAccountActivity;
import com.lanravo.android.client.ui.TermsOfServiceDialogActivity;

/** The sign-up's terms link. */
public final class TermsClickListener implements View.OnClickListener {
  private final CreateAccountActivity activity;

  public TermsClickListener(CreateAccountActivity activity, Context context) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, TermsOfServiceDialogActivity.class));
  }
}
