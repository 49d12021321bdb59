/*
 * Collects an email and password for a new account, checks them, and sends a sign-up request
 * through the network task manager. Both setup and configuration changes inflate the layout, then
 * bindViews looks up the views and initViews restores the saved text and attaches listeners, so
 * bindViews must run before initViews. The static helpers let the separate listener and callback
 * classes reach private state: the fields, the progress dialog, the pending request id and the
 * field-help flags. The request id stored through setPendingRequestId is cancelled in
 * onDelegateDestroy.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.AuthTokenStore;
import com.lanravo.CreateAccountClickListener;
import com.lanravo.FieldClickListener;
import com.lanravo.FieldEditorActionListener;
import com.lanravo.FieldFocusListener;
import com.lanravo.FieldTextWatcher;
import com.lanravo.FieldValidator;
import com.lanravo.PreferenceStore;
import com.lanravo.ResourceResolver;
import com.lanravo.SignUpCallback;
import com.lanravo.TermsClickListener;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows the user to fill out a form to create a new account.
 */
public class CreateAccountActivity extends LanravoBaseActivity {

    private ProgressDialog progressDialog;
    private TextView termsText;
    private EditText emailField;
    private EditText passwordField;
    private View createAccountButton;
    private TextView headerHelp;
    private int pendingRequestId;

    private String initialEmail;
    private String initialPassword;
    private boolean focusSeen;
    private String lastHelpKey;


    /**
     * Reloads the layout after a configuration change, keeping the entered values.
     */
    @Override
    public final void onLanravoConfigurationChanged(final Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_create_account"));
        viewTracker.onLayoutChanged();

        // Config is changing, save the state
        initialEmail = emailField.getText().toString();
        // The handles still point at the views of the old layout, even though setContentView has
        // already inflated the new one, so this reads the text the user typed; bindViews then
        // swaps in the new views and initViews copies the text into them.
        initialPassword = passwordField.getText().toString();

        // Look up the views of the new layout, then set them up again
        bindViews();
        initViews();
    }

    /**
     * Sets up the form.
     */
    @Override
    public final void onDelegateCreate(final Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);

        // Store the configured token, if there is one
        ResourceResolver resources = getLanravoResources();
        // Any exception while reading the config is swallowed so the form still loads; a null or
        // empty value leaves the token store unchanged.
        try {
            String token = resources.getConfig().getTapjoyCreateAccountId();
            if (token != null && token.length() > 0) {
                AuthTokenStore.setToken(token);
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Get the default layout
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_create_account"));
        viewTracker.onLayoutChanged();

        // Reset on every create so that the first field to take focus shows no header help, and
        // help text is looked up again.
        focusSeen = false;
        lastHelpKey = "";

        // Create all of the handles to our views
        bindViews();

        // Set up view listeners
        initViews();
    }

    @Override
    public final boolean handleMenuItem(final MenuItem item) {
        return super.handleMenuItem(item);
    }

    @Override
    public final void onDelegateDestroy() {
        // Cancels the request whose id was last stored with setPendingRequestId; if none was
        // stored the field still holds its default of 0.
        super.onDelegateDestroy();

        // Cancel any pending network tasks
        networkTaskManager.cancelTask(this.pendingRequestId);
    }

    /**
     * @param intent The new intent that was started for the activity.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the extras of the newest
        // launch instead of the first one.
        this.setIntent(intent);
    }


    /**
     * Returns the assigned value so a caller can store the id and use it in the same expression.
     */
    public static int setPendingRequestId(CreateAccountActivity createAccountActivity, int requestId) {
        return createAccountActivity.pendingRequestId = requestId;
    }

    /**
     * Returns the id produced by sendRequest so the caller can keep it for later cancellation; the
     * analytics map is passed both to trackEvent and to SignUpCallback.
     */
    public static int submitSignUp(CreateAccountActivity createAccountActivity, Context context, String email, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("password", password);
        params.put("format", "json");

        // The notification fields are added only when the stored registration flag is true; a
        // missing token is sent as an empty string.
        if (PreferenceStore.getInstance(createAccountActivity.getApplicationContext()).getBoolean("GCM_REGISTERED", false)) {
            params.put("notificationService", "gcm");
            params.put("notificationToken", PreferenceStore.getInstance(createAccountActivity.getApplicationContext()).getString("GCM_TOKEN", ""));
        }

        Map<String, String> data = new HashMap<String, String>();
        // Each pattern matches when at least one character of its class appears anywhere in the
        // password, so "Abc1!" gives all four flags true, while "abc1" gives lowercase and numbers
        // true and uppercase and specials false. Only these flags and the length go into the
        // analytics data, never the characters themselves.
        boolean hasUpper = password.matches(".*?[A-Z]+.*");
        boolean hasLower = password.matches(".*?[a-z]+.*");
        boolean hasNumber = password.matches(".*?[0-9]+.*");
        boolean hasSpecial = password.matches(".*?[^0-9A-Za-z]+.*");
        data.put("Password Length", String.valueOf(password.length()));
        data.put("Password Contains Lowercase", String.valueOf(hasLower));
        data.put("Password Contains Uppercase", String.valueOf(hasUpper));
        data.put("Password Contains Numbers", String.valueOf(hasNumber));
        data.put("Password Contains Specials", String.valueOf(hasSpecial));

        Analytics.trackEvent(createAccountActivity.getLanravoResources(), createAccountActivity, "Create Account Submitted", data);

        return createAccountActivity.networkTaskManager.sendRequest(
                NetworkTaskManager.RequestType.USER_SIGN_UP, new SignUpCallback(createAccountActivity, data), params);
    }

    public static ProgressDialog setProgressDialog(CreateAccountActivity createAccountActivity, ProgressDialog progressDialog) {
        return createAccountActivity.progressDialog = progressDialog;
    }

    public static EditText getEmailField(CreateAccountActivity createAccountActivity) {
        return createAccountActivity.emailField;
    }

    public static EditText getPasswordField(CreateAccountActivity createAccountActivity) {
        return createAccountActivity.passwordField;
    }

    public static ProgressDialog getProgressDialog(CreateAccountActivity createAccountActivity) {
        return createAccountActivity.progressDialog;
    }

    public static View getCreateAccountButton(CreateAccountActivity createAccountActivity) {
        return createAccountActivity.createAccountButton;
    }

    private void bindViews() {
        this.emailField = (EditText) findViewByName("lanravoEmail");
        this.passwordField = (EditText) findViewByName("lanravoPassword");
        this.termsText = (TextView) findViewByName("lanravoToSText");
        this.createAccountButton = findViewByName("lanravoCreateAccount");
        this.headerHelp = (TextView) findViewByName("lanravoHeaderHelp");
    }

    private void initViews() {
        // Restore any state, if applicable
        this.emailField.setText(initialEmail);
        this.passwordField.setText(initialPassword);

        // Mask the password with '*' characters and set its typeface
        this.passwordField.setTypeface(defaultTypeface);
        // The typeface is set before the transformation method, and both are applied again after
        // every configuration change because initViews runs on the newly inflated field.
        this.passwordField.setTransformationMethod(new PasswordTransformationMethod());

        // Set up the terms and link
        this.termsText.setText(Html.fromHtml(getString(getLanravoResources().getResourceId("lanravo_i11_create_account_tos"))));
        this.termsText.setOnClickListener(new TermsClickListener(this, this));

        // Add a click listener to the Create Account button
        this.createAccountButton.setOnClickListener(new CreateAccountClickListener(this));

        // Click, editor-action, focus and text-change listeners on a field all receive the same
        // help key, so every way of interacting with that field refers to the same help string.
        attachFieldListeners(emailField, "lanravo_create_account_email_help");
        attachFieldListeners(passwordField, "lanravo_create_account_password_help");
    }

    private void attachFieldListeners(EditText field, String helpKey) {
        field.setOnClickListener(new FieldClickListener(this, helpKey));
        field.setOnEditorActionListener(new FieldEditorActionListener(this, helpKey));
        field.setOnFocusChangeListener(new FieldFocusListener(this, helpKey));
        field.addTextChangedListener(new FieldTextWatcher(this, helpKey));
    }

    public static void showFieldHelp(CreateAccountActivity createAccountActivity, String helpText) {
        // The first call only sets focusSeen and shows nothing. From the second call on, the key
        // is resolved as a resource id and its text replaces the header text when it differs from
        // lastHelpKey, and the header is made visible either way. The helpText parameter is reused
        // to hold the resolved text.
        if (createAccountActivity.focusSeen) {
            if (createAccountActivity.lastHelpKey != helpText) {
                helpText = createAccountActivity.getString(createAccountActivity.getLanravoResources().getResourceId(helpText));
                createAccountActivity.headerHelp.setText(helpText);
            }
            createAccountActivity.headerHelp.setVisibility(View.VISIBLE);
        } else {
            // Don't show help for the first field
            createAccountActivity.focusSeen = true;
        }
    }

    public final void hideHeaderHelp() {
        // GONE, unlike INVISIBLE, also removes the header from the layout, so the fields below
        // move up.
        headerHelp.setVisibility(View.GONE);
    }

    /**
     * Checks stop at the first failure. An empty email focuses the email field and sets an error
     * formatted with "Email", and the password is not checked. A password is checked only after
     * the email passes, and true is returned only when both pass.
     */
    public static boolean validateFields(CreateAccountActivity createAccountActivity, String email, String password) {
        FieldValidator emailValidator = new FieldValidator(email);
        FieldValidator passwordValidator = new FieldValidator(password);
        emailValidator.required = true;
        if (!emailValidator.isValid()) {
            createAccountActivity.emailField.requestFocus();
            createAccountActivity.emailField.setError(createAccountActivity.getResources().getString(
                    createAccountActivity.getLanravoResources().getResourceId("lanravo_error_field_empty"), "Email"));
        } else {
            passwordValidator.required = true;
            if (!passwordValidator.isValid()) {
                createAccountActivity.passwordField.requestFocus();
                createAccountActivity.passwordField.setError(createAccountActivity.getResources().getString(
                        createAccountActivity.getLanravoResources().getResourceId("lanravo_error_field_empty"), "Password"));
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean setFocusSeen(CreateAccountActivity createAccountActivity, boolean focusSeen) {
        return createAccountActivity.focusSeen = true;
    }
}
