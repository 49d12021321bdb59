/*
 * Reports a game result that failed to post by opening ContactCustomerServiceActivity with the
 * issue "Score Report" and closing the submit dialog.
 */
package com.lanravo;

import android.view.View;
import android.content.Intent;
import com.lanravo.android.client.ui.ContactCustomerServiceActivity;
import com.lanravo.android.client.ui.SubmitGameResultDialogActivity;

/** Reports a score that could not be posted to customer service. */
public final class ReportActionListener implements View.OnClickListener {
  private final SubmitGameResultDialogActivity activity;

  public ReportActionListener(SubmitGameResultDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The issue extra fills in the contact form's subject. The dialog finishes after the start
    // call, so going back from the form skips it.
    activity.startActivity(new Intent(activity, ContactCustomerServiceActivity.class).putExtra("issue", "Score Report"));
    activity.finish();
  }
}
