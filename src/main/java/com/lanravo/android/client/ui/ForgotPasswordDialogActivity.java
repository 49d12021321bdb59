/*
 * Runs a password-reset form with one email-or-username field and send and cancel buttons. The
 * send listener calls submitPasswordReset. An empty field shows an error and sends nothing;
 * otherwise the method shows a cancelable progress dialog and sends a USER_FORGOT_PASSWORD request
 * asking for JSON. The request id and progress dialog are exposed to the listener and response
 * classes through static getters. The typed text is saved to and restored from the instance-state
 * bundle under "emailOrUsername".
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lanravo.ForgotCancelClickListener;
import com.lanravo.ForgotCancelListener;
import com.lanravo.ForgotResponseHandler;
import com.lanravo.ForgotSendClickListener;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordDialogActivity extends LanravoBaseActivity {
    private Button sendButton;
    private Button cancelButton;
    private EditText emailField;

    private ProgressDialog progressDialog;
    private int requestId;


    // static accessors used by the listener classes

    public static void submitPasswordReset(ForgotPasswordDialogActivity forgotPasswordDialogActivity) {
        // The text is not trimmed, so whitespace-only input counts as filled in and is sent.
        String emailOrUsername = forgotPasswordDialogActivity.emailField.getText().toString();
        if (emailOrUsername.length() == 0) {
            forgotPasswordDialogActivity.emailField.setError(forgotPasswordDialogActivity.getString(forgotPasswordDialogActivity.getLanravoResources().getResourceId("lanravo_forgot_password_error")));
            return;
        }
        forgotPasswordDialogActivity.progressDialog = ProgressDialog.show(forgotPasswordDialogActivity, null, forgotPasswordDialogActivity.getString(forgotPasswordDialogActivity.getLanravoResources().getResourceId("lanravo_forgot_password_submitting")));
        forgotPasswordDialogActivity.progressDialog.setCancelable(true);
        // Cancelling the progress dialog goes to ForgotCancelListener with this activity.
        forgotPasswordDialogActivity.progressDialog.setOnCancelListener(new ForgotCancelListener(forgotPasswordDialogActivity));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("emailOrUsername", emailOrUsername);
        params.put("format", "json");
        // The id is stored so that other classes can find this request through getRequestId.
        forgotPasswordDialogActivity.requestId = forgotPasswordDialogActivity.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_FORGOT_PASSWORD, new ForgotResponseHandler(forgotPasswordDialogActivity), params);
    }

    public static int getRequestId(ForgotPasswordDialogActivity forgotPasswordDialogActivity) {
        return forgotPasswordDialogActivity.requestId;
    }

    public static ProgressDialog getProgressDialog(ForgotPasswordDialogActivity forgotPasswordDialogActivity) {
        return forgotPasswordDialogActivity.progressDialog;
    }


    // private helper methods

    private void bindViews() {
        // View ids are looked up by name at runtime and then passed to findViewById.
        int sendButtonId = getLanravoResources().getViewId("lanravoForgotPasswordSendButton");
        int cancelButtonId = getLanravoResources().getViewId("lanravoForgotPasswordCancelButton");
        int emailFieldId = getLanravoResources().getViewId("lanravoForgotPasswordEmailOrUsername");

        sendButton = (Button) findViewById(sendButtonId);
        cancelButton = (Button) findViewById(cancelButtonId);
        emailField = (EditText) findViewById(emailFieldId);
    }

    private void setupListeners() {
        sendButton.setOnClickListener(new ForgotSendClickListener(this));
        cancelButton.setOnClickListener(new ForgotCancelClickListener(this));
    }


    // overridden onDelegate activity methods

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        // Re-inflating replaces all the views, so bindViews and setupListeners run again on the
        // new ones.
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_forgot_password"));
        bindViews();
        setupListeners();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_forgot_password"));
        bindViews();
        setupListeners();
    }

    @Override
    public final void onDelegateSaveState(Bundle savedInstanceState) {
        super.onDelegateSaveState(savedInstanceState);
        // The field's current text is saved under the same key that onDelegateRestoreState reads.
        savedInstanceState.putString("emailOrUsername", emailField.getText().toString());
    }

    @Override
    public final void onDelegateRestoreState(Bundle savedInstanceState) {
        super.onDelegateRestoreState(savedInstanceState);
        // This relies on onDelegateCreate having already bound emailField.
        emailField.setText(savedInstanceState.getString("emailOrUsername"));
    }
}
