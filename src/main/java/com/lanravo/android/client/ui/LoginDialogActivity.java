/*
 * Shows a login form that either signs a user in (LOGIN) or asks an already known user to re-enter
 * a password (CONFIRM_LOGIN), with the mode taken from the "loginDialogType" intent extra.
 * onDelegateCreate inflates the layout, fixes the mode, and then binds and configures the views.
 * The static accessors, validate and login give the listener and callback classes access to the
 * private fields. login sends a USER_LOGIN request and stores its id so that onDelegateDestroy can
 * cancel it. A configuration change re-inflates the layout and carries the typed username and
 * password over to the new views.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.ForgotPasswordClickListener;
import com.lanravo.LoginDialogCancelListener;
import com.lanravo.LoginSubmitListener;
import com.lanravo.LoginTaskCallback;
import com.lanravo.PreferenceStore;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public class LoginDialogActivity extends LanravoBaseActivity {
    /**
     * CONFIRM_LOGIN locks the username field, hides the remember-me row, uses the confirm title
     * and submit strings, and makes back presses fall through to the base class.
     */
    public enum LoginType {
        LOGIN, CONFIRM_LOGIN
    }

    private TextView titleView;
    private EditText usernameField;
    private EditText passwordField;
    private Button submitButton;
    private TextView forgotPasswordView;
    private View rememberMeLayout;
    private CheckBox rememberMeBox;

    /**
     * Holds the id returned by sendRequest for the latest login. Until login runs it keeps the int
     * default 0, which is still what onDelegateDestroy passes to cancelTask.
     */
    private int requestId;

    private LoginType mode;

    /**
     * Both fields are checked without stopping early, so both errors can show at once. Because the
     * password check runs second, when both fields are empty the focus ends on the password field.
     */
    public static boolean validate(LoginDialogActivity activity) {
        String username;
        String password;
        boolean isValid = true;

        username = activity.usernameField.getText().toString();
        if (username == null || username.length() == 0) {
            activity.usernameField.requestFocus();
            activity.usernameField.setError(activity.getResources().getString(activity.getLanravoResources().getResourceId("lanravo_login_no_username")));
            isValid = false;
        }

        password = activity.passwordField.getText().toString();
        if (password == null || password.length() == 0) {
            activity.passwordField.requestFocus();
            activity.passwordField.setError(activity.getResources().getString(activity.getLanravoResources().getResourceId("lanravo_login_no_password")));
            isValid = false;
        }
        return isValid;
    }

    public static LoginType getMode(LoginDialogActivity activity) {
        return activity.mode;
    }

    public static EditText getUsernameField(LoginDialogActivity activity) {
        return activity.usernameField;
    }

    public static EditText getPasswordField(LoginDialogActivity activity) {
        return activity.passwordField;
    }

    public static CheckBox getRememberMeBox(LoginDialogActivity activity) {
        return activity.rememberMeBox;
    }

    /**
     * Without a network it only shows the network-required message and sends nothing. Otherwise it
     * builds the request map and hands the progress dialog and the rememberMe flag to
     * LoginTaskCallback. Cancelling the dialog triggers LoginDialogCancelListener.
     */
    public static void login(LoginDialogActivity activity) {
        if (activity.getLanravoResources().getConnectivityHelper().isNetworkAvailable()) {
            String username = activity.usernameField.getText().toString();
            String password = activity.passwordField.getText().toString();
            boolean rememberMe = activity.rememberMeBox.isChecked();

            ProgressDialog progressDialog = ProgressDialog.show(activity, null, activity.getString(activity.getLanravoResources().getResourceId("lanravo_logging_in")));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new LoginDialogCancelListener(activity));

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("username", username);
            data.put("password", password);
            data.put("rememberMe", rememberMe);
            data.put("gameId", activity.getLanravoResources().getConfig().getGameId());
            // The notification keys are added only when GCM_REGISTERED is stored as true. The
            // token is read with an empty-string default.
            if (PreferenceStore.getInstance(activity.getApplicationContext()).getBoolean("GCM_REGISTERED", false)) {
                data.put("notificationService", "gcm");
                data.put("notificationToken", PreferenceStore.getInstance(activity.getApplicationContext()).getString("GCM_TOKEN", ""));
            }

            // The id is kept so that onDelegateDestroy can cancel this request if the activity
            // goes away first.
            activity.requestId = activity.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_LOGIN, new LoginTaskCallback(activity, progressDialog, rememberMe), data);
        } else {
            LanravoDialogActivity.showSimpleMessage(activity, "lanravo_network_required_title", "lanravo_network_required_message", new String[0]);
        }
    }

    public static int getRequestId(LoginDialogActivity activity) {
        return activity.requestId;
    }

    /**
     * This must run after every setContentView, because the field references would otherwise keep
     * pointing at views from the discarded layout.
     */
    private void bindViews() {
        titleView = (TextView) findViewByName("lanravoLoginTitle");
        usernameField = (EditText) findViewByName("lanravoLoginUsername");
        passwordField = (EditText) findViewByName("lanravoLoginPassword");
        submitButton = (Button) findViewByName("lanravoLoginSubmit");
        forgotPasswordView = (TextView) findViewByName("lanravoFirstUseForgotPassword");
        rememberMeLayout = findViewByName("lanravoLoginRememberMeLayout");
        rememberMeBox = (CheckBox) findViewByName("lanravoLoginRememberMe");
    }

    /**
     * Reads mode, so mode has to be set before this runs. For example, with CONFIRM_LOGIN the
     * title uses "lanravo_login_confirm_title", the remember-me row is GONE, and the username
     * input type is TYPE_NULL.
     */
    private void configureViews() {
        boolean isConfirmMode = mode == LoginType.CONFIRM_LOGIN;
        int titleResId = getLanravoResources().getResourceId(isConfirmMode ? "lanravo_login_confirm_title" : "lanravo_login_title");
        int submitResId = getLanravoResources().getResourceId(isConfirmMode ? "lanravo_login_confirm_submit" : "lanravo_login_submit");

        titleView.setText(getString(titleResId));
        rememberMeLayout.setVisibility(isConfirmMode ? View.GONE : View.VISIBLE);
        // Here we enforce that if we are performing a "confirm password" dialog
        // then we enforce that the username is disabled from editing.
        usernameField.setInputType(isConfirmMode ? InputType.TYPE_NULL : 524465);
        submitButton.setText(getString(submitResId));
        passwordField.setTypeface(defaultTypeface);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The remember-me default comes from REMEMBERED_PRECHECK and is checked when nothing is
        // stored.
        rememberMeBox.setChecked(PreferenceStore.getInstance(this).getBoolean("REMEMBERED_PRECHECK", true));

        // The listeners are attached again on every call because a configuration change creates
        // new button and text views.
        submitButton.setOnClickListener(new LoginSubmitListener(this, this));
        forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        networkTaskManager.cancelTask(requestId);
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);

        // The null checks cover a configuration change that arrives before any views are bound, in
        // which case empty strings are carried over.
        String username = usernameField != null ? usernameField.getText().toString() : "";
        String password = passwordField != null ? passwordField.getText().toString() : "";

        // Must come before bindViews so the fields point at the newly inflated views.
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_login"));

        bindViews();
        configureViews();

        // The text is restored after configureViews so that it lands in the newly bound fields.
        usernameField.setText(username);
        passwordField.setText(password);
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);

        setContentView(getLanravoResources().getLayoutId("lanravo_i10_dialog_login"));

        String loginType = getIntent().getStringExtra("loginDialogType");
        // A missing extra means LOGIN. Enum.valueOf throws IllegalArgumentException for a name
        // that matches no constant.
        mode = loginType == null ? LoginType.LOGIN : LoginType.valueOf(loginType);

        // Tracking Code
        viewTracker.trackLoginView();

        bindViews();
        configureViews();
    }

    @Override
    public final boolean handleMenuItem(MenuItem item) {
        boolean handled;

        // The exit item starts FirstUseIntroActivity with "exit" set to true. Every other item
        // goes to the base handler.
        if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuExit")) {
            Intent intent = new Intent(this, FirstUseIntroActivity.class);
            intent.putExtra("exit", true);
            startActivity(intent);
            handled = true;
        } else {
            handled = super.handleMenuItem(item);
        }
        return handled;
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        // On each start the username field is overwritten with the stored USER_ID, using an empty
        // default.
        usernameField.setText(PreferenceStore.getInstance(this).getString("USER_ID", ""));
    }

    @Override
    public void onBackPressed() {
        // In LOGIN mode back returns RESULT_CANCELED and closes the activity. In CONFIRM_LOGIN
        // mode the base class decides.
        if (mode == LoginType.LOGIN) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
