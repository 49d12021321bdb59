/*
 * On a tap, reads the email and password, and continues only if they pass validation. It then
 * shows a progress dialog, disables the button, submits the sign-up and stores the returned
 * request id on the activity.
 */
package com.lanravo;

import android.app.ProgressDialog;
import android.view.View;

import com.lanravo.android.client.ui.CreateAccountActivity;

/** Checks the sign-up form and sends it. */
public final class CreateAccountClickListener implements View.OnClickListener {
  private final CreateAccountActivity activity;

  public CreateAccountClickListener(CreateAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    String email = CreateAccountActivity.getEmailField(activity).getText().toString();
    String password = CreateAccountActivity.getPasswordField(activity).getText().toString();
    // When validateFields returns false, nothing is shown or sent.
    if (CreateAccountActivity.validateFields(activity, email, password)) {
      // The progress dialog has no title, and its message is the "lanravo_creating_account" string
      // looked up by name.
      CreateAccountActivity.setProgressDialog(activity, ProgressDialog.show(activity, null,
          activity.getString(activity.getLanravoResources().getResourceId("lanravo_creating_account"))));
      // Disabling the button keeps another tap from sending the form again while this request is
      // pending.
      CreateAccountActivity.getCreateAccountButton(activity).setEnabled(false);
      // The id returned by submitSignUp is kept as the activity's pending request id.
      CreateAccountActivity.setPendingRequestId(activity, CreateAccountActivity.submitSignUp(activity, activity, email, password));
    }
  }
}
