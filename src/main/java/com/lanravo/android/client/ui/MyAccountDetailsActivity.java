/*
 * Edits one section of the current user's account, chosen by the int extra "mode": 1 is username,
 * 2 is withdraw address and SSN, 3 is personal details, 4 is deposit ZIP and 5 is password change.
 * onDelegateCreate looks up only that mode's fields, shows the matching row and prefills it from
 * getCurrentUser(). Save and restore copy the same fields under fixed keys. onSubmitClick
 * validates the fields, tracks an analytics event, shows a progress dialog, and sends every bound
 * field to USER_UPDATE, or to USER_CHANGE_PASSWORD in mode 5, through AccountUpdateCallback. The
 * static accessors expose the dialog, the mode and the submit button to that callback.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanravo.Analytics;
import com.lanravo.AccountUpdateCallback;
import com.lanravo.FieldValidator;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public class MyAccountDetailsActivity extends LanravoBaseActivity {

    private ProgressDialog progressDialog;
    /**
     * A value of 0 means no mode was passed in the intent. The switches in this class act only on
     * 1 through 5.
     */
    private int mode;
    private View usernameRow;
    private View withdrawRow;
    private View personalRow;
    private View depositRow;
    private View passwordRow;

    private View submitButton;
    private EditText usernameField;

    private EditText withdrawAddressField;
    private EditText withdrawAptField;
    private EditText withdrawZipField;
    private EditText ssnField;

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;

    private EditText depositZipField;

    private EditText currentPasswordField;
    private EditText newPasswordField;

    public static ProgressDialog getProgressDialog(MyAccountDetailsActivity activity) {
        return activity.progressDialog;
    }

    public static int getMode(MyAccountDetailsActivity activity) {
        return activity.mode;
    }

    public static View getSubmitButton(MyAccountDetailsActivity activity) {
        return activity.submitButton;
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);

        mode = getIntent().getIntExtra("mode", 0);
        // finish() only schedules the close, so the rest of the method still runs. With mode 0
        // neither switch matches, so no row is shown and no field is bound.
        if (mode == 0) {
            finish();
        }

        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_my_account_details"));

        usernameRow = findViewByName("lanravoMyAccountUsername");
        withdrawRow = findViewByName("lanravoWithdrawInformation");
        personalRow = findViewByName("lanravoPersonalInformation");
        depositRow = findViewByName("lanravoDepositInformation");
        passwordRow = findViewByName("lanravoChangePassword");
        submitButton = findViewByName("lanravoUpdateButton");

        // Only the fields for the current mode are looked up. Every other field stays null, and
        // onSubmitClick uses that null to decide which keys to send.
        switch (mode) {
            case 1:
                usernameField = (EditText) findViewByName("lanravoUsername");
                break;
            case 2:
                withdrawAddressField = (EditText) findViewByName("lanravoWithdrawAddress");
                withdrawAptField = (EditText) findViewByName("lanravoWithdrawApt");
                ssnField = (EditText) findViewByName("lanravoWithdrawSSN");
                withdrawZipField = (EditText) findViewByName("lanravoWithdrawZip");
                break;
            case 3:
                firstNameField = (EditText) findViewByName("lanravoFirstName");
                lastNameField = (EditText) findViewByName("lanravoLastName");
                emailField = (EditText) findViewByName("lanravoEmail");
                break;
            case 4:
                depositZipField = (EditText) findViewByName("lanravoDepositZip");
                break;
            case 5:
                currentPasswordField = (EditText) findViewByName("lanravoCurrentPassword");
                newPasswordField = (EditText) findViewByName("lanravoNewPassword");
                break;
        }

        // The section rows are made visible only here, so the layout is expected to hide them by
        // default.
        switch (mode) {
            case 1:
                usernameRow.setVisibility(View.VISIBLE);
                usernameField.setText(getCurrentUser().username);
                break;
            case 2:
                withdrawRow.setVisibility(View.VISIBLE);
                // Without a shipping address the three address fields are left as the layout
                // provides them.
                if (getCurrentUser().shippingAddress != null) {
                    withdrawAddressField.setText(getCurrentUser().shippingAddress.street);
                    withdrawAptField.setText(getCurrentUser().shippingAddress.street2);
                    withdrawZipField.setText(getCurrentUser().shippingAddress.zip);
                }
                String ssn = getCurrentUser().ssn;
                // Masks all but the last four characters, so "123456789" becomes "xxx-xx-6789". A
                // null value, or one shorter than four characters, is set unchanged.
                if (ssn != null && ssn.length() >= 4) {
                    ssn = "xxx-xx-" + ssn.substring(ssn.length() - 4);
                }
                ssnField.setText(ssn);
                break;
            case 3:
                personalRow.setVisibility(View.VISIBLE);
                firstNameField.setText(getCurrentUser().firstName);
                lastNameField.setText(getCurrentUser().lastName);
                emailField.setText(getCurrentUser().email);
                break;
            case 4:
                depositRow.setVisibility(View.VISIBLE);
                if (getCurrentUser().billingAddress != null) {
                    depositZipField.setText(getCurrentUser().billingAddress.zip);
                }
                break;
            case 5:
                passwordRow.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onDelegateSaveState(Bundle outState) {
        super.onDelegateSaveState(outState);

        switch (mode) {
            case 1:
                outState.putString("username", usernameField.getText().toString());
                break;
            case 2:
                outState.putString("withdrawAddr", withdrawAddressField.getText().toString());
                outState.putString("withdrawApt", withdrawAptField.getText().toString());
                outState.putString("withdrawZip", withdrawZipField.getText().toString());
                outState.putString("withdrawSSN", ssnField.getText().toString());
                break;
            case 3:
                outState.putString("firstName", firstNameField.getText().toString());
                outState.putString("lastName", lastNameField.getText().toString());
                outState.putString("email", emailField.getText().toString());
                break;
            case 4:
                outState.putString("depositZip", depositZipField.getText().toString());
                break;
            case 5:
                outState.putString("currentPassword", currentPasswordField.getText().toString());
                outState.putString("newPassword", newPasswordField.getText().toString());
                break;
        }
    }

    @Override
    public final void onDelegateRestoreState(Bundle savedInstanceState) {
        super.onDelegateRestoreState(savedInstanceState);

        switch (mode) {
            case 1:
                usernameField.setText(savedInstanceState.getString("username"));
                break;
            case 2:
                withdrawAddressField.setText(savedInstanceState.getString("withdrawAddr"));
                withdrawAptField.setText(savedInstanceState.getString("withdrawApt"));
                withdrawZipField.setText(savedInstanceState.getString("withdrawZip"));
                ssnField.setText(savedInstanceState.getString("withdrawSSN"));
                break;
            case 3:
                firstNameField.setText(savedInstanceState.getString("firstName"));
                lastNameField.setText(savedInstanceState.getString("lastName"));
                emailField.setText(savedInstanceState.getString("email"));
                break;
            case 4:
                depositZipField.setText(savedInstanceState.getString("depositZip"));
                break;
            case 5:
                currentPasswordField.setText(savedInstanceState.getString("currentPassword"));
                newPasswordField.setText(savedInstanceState.getString("newPassword"));
                break;
        }
    }

    public void onSubmitClick(View view) {
        // isValid starts false, so a mode outside 1 to 5 never sends a request.
        boolean isValid = false;
        switch (mode) {
            case 1:
                // A minimum length of 1 rejects an empty username, but no error is shown on the
                // field in that case.
                FieldValidator fieldValidator = new FieldValidator(usernameField.getText().toString()).withMinLength(1);
                isValid = fieldValidator.isValid();
                break;
            case 2:
                // The withdraw, deposit and password sections pass without any local checks.
                isValid = true;
                break;
            case 3:
                isValid = true;

                // In mode 3 only the email is checked. If it fails, focus moves to the email
                // field, its error text is set, and nothing is sent.
                FieldValidator emailValidator = new FieldValidator(emailField.getText().toString());
                emailValidator.emailMode = true;
                if (!emailValidator.isValid()) {
                    emailField.requestFocus();
                    emailField.setError(getResources().getString(getLanravoResources().getResourceId("lanravo_i4_my_account_error_email_invalid")));
                    isValid = false;
                }
                break;
            case 4:
                isValid = true;
                break;
            case 5:
                isValid = true;
                break;
        }

        if (isValid) {
            // Validate Network First
            if (getLanravoResources().getConnectivityHelper().isNetworkAvailable()) {
                // The dialog is stored in a field so that getProgressDialog can reach it after the
                // request finishes.
                progressDialog = ProgressDialog.show(this, null, getString(getLanravoResources().getResourceId("lanravo_i4_my_account_updating")));
                switch (mode) {
                    case 1:
                        Analytics.trackEvent(getLanravoResources(), getBaseContext(), "Change Username Submit", null);
                        break;
                    case 2:
                        Analytics.trackEvent(getLanravoResources(), getBaseContext(), "Change Withdraw Information Submit", null);
                        break;
                    case 3:
                        Analytics.trackEvent(getLanravoResources(), getBaseContext(), "Change Personal Information Submit", null);
                        break;
                    case 4:
                        Analytics.trackEvent(getLanravoResources(), getBaseContext(), "Change Deposit Information Submit", null);
                        break;
                    case 5:
                        Analytics.trackEvent(getLanravoResources(), getBaseContext(), "Change Password Submit", null);
                        break;
                }
                // Each non-null field adds its key. Mode 4, for example, sends only
                // billingAddress_zip plus format=json.
                Map<String, Object> data = new HashMap<String, Object>();
                if (usernameField != null) {
                    data.put("username", usernameField.getText().toString());
                }
                if (withdrawAddressField != null) {
                    data.put("shippingAddress_street", withdrawAddressField.getText().toString());
                }
                if (withdrawAptField != null) {
                    data.put("shippingAddress_street2", withdrawAptField.getText().toString());
                }
                if (withdrawZipField != null) {
                    data.put("shippingAddress_zip", withdrawZipField.getText().toString());
                }
                if (ssnField != null) {
                    data.put("ssn", ssnField.getText().toString());
                }
                if (firstNameField != null) {
                    data.put("firstName", firstNameField.getText().toString());
                }
                if (lastNameField != null) {
                    data.put("lastName", lastNameField.getText().toString());
                }
                if (emailField != null) {
                    data.put("email", emailField.getText().toString());
                }
                if (depositZipField != null) {
                    data.put("billingAddress_zip", depositZipField.getText().toString());
                }
                if (currentPasswordField != null) {
                    data.put("currentPassword", currentPasswordField.getText().toString());
                }
                if (newPasswordField != null) {
                    data.put("newPassword", newPasswordField.getText().toString());
                }
                data.put("format", "json");
                // Mode 5 uses USER_CHANGE_PASSWORD, and every other mode uses USER_UPDATE.
                NetworkTaskManager.RequestType requestType = mode == 5 ? NetworkTaskManager.RequestType.USER_CHANGE_PASSWORD : NetworkTaskManager.RequestType.USER_UPDATE;
                networkTaskManager.sendRequest(requestType, new AccountUpdateCallback(this), data);
            } else {
                LanravoDialogActivity.showSimpleMessage(this, "lanravo_network_required_title", "lanravo_network_required_message", new String[0]);
            }
        }
    }
}
