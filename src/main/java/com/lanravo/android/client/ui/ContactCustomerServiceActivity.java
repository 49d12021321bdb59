package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanravo.Analytics;
import com.lanravo.ContactCancelClickListener;
import com.lanravo.ContactSubmitCallback;
import com.lanravo.FaqClickListener;
import com.lanravo.ProgressCancelListener;
import com.lanravo.SubmitClickListener;
import com.lanravo.WebsiteClickListener;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity which allows the user to contact customer support.
 */
public class ContactCustomerServiceActivity extends LanravoBaseActivity {

    static {
        ContactCustomerServiceActivity.class.getName();
    }

    private EditText description;
    private Spinner contactTypes;
    private Button submitButton;
    private Button cancelButton;
    private View helpFaqs;
    private View helpWebsite;

    // State retained during config changes
    private int requestId;
    private int selectedTypePosition;
    private String savedMessage;

    /**
     * Reloads the layout after a configuration change, keeping the entered values.
     */
    @Override
    public final void onLanravoConfigurationChanged(final Configuration newConfig) {
        // The new layout is inflated before the old values are read, yet description and
        // contactTypes still point at the views of the previous layout, so their text and
        // selection are captured before bindViews replaces the handles.
        super.onLanravoConfigurationChanged(newConfig);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_contact_customer_service"));

        // Config is changing, save the state
        savedMessage = description.getText().toString();
        selectedTypePosition = contactTypes.getSelectedItemPosition();

        // Look up the views of the new layout, then set them up again
        bindViews();
        initViews();
    }

    /**
     * Sets up the form, preselecting the issue type and message passed in the intent.
     */
    @Override
    public final void onDelegateCreate(final Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_contact_customer_service"));

        // Check the issue parameter to see which issue type should be selected
        final String issue = getIntent().getStringExtra("issue");
        // Defaults to the first type when no issue is passed or none matches; the match ignores
        // case, so "Billing" selects an entry spelled "billing".
        int selected = 0;
        if (issue != null) {
            // Must pick the same array as initViews, since the index found here is applied to the
            // spinner built from that array.
            final String key = (getCurrentUser() == null) ? "lanravo_contact_types_anon" : "lanravo_contact_types";
            final String[] types = getResources().getStringArray(getLanravoResources().getArrayId(key));
            for (int i = 0; i < types.length; i++) {
                if (types[i].toLowerCase(Locale.US).equals(issue.toLowerCase(Locale.US))) {
                    selected = i;
                    break;
                }
            }
        }
        // Stored rather than applied directly because the spinner adapter does not exist until
        // initViews runs.
        this.selectedTypePosition = selected;

        // Check the message parameter to see if the description should contain any values
        savedMessage = getIntent().getStringExtra("message");

        // Create all of the handles to our views
        bindViews();

        // Set up view adapters and listeners
        initViews();
    }

    /**
     * Closes the activity once the success dialog has returned.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 800 is the request code used by showSuccessDialog, so the form closes only after the
            // success message is dismissed.
            case 800:
                finish();
                break;
            default:
                break;
        }
    }

    public static void submitForm(ContactCustomerServiceActivity contactCustomerServiceActivity) {
        Analytics.trackEvent(contactCustomerServiceActivity.getLanravoResources(),
                contactCustomerServiceActivity, "Contact Customer Service Submit", null);
        boolean complete = true;
        // Whitespace-only text counts as empty; on failure an inline error is shown and no request
        // is sent.
        if (contactCustomerServiceActivity.description.getText() == null
                || contactCustomerServiceActivity.description.getText().toString().trim().length() == 0) {
            complete = false;
            contactCustomerServiceActivity.description.setError(contactCustomerServiceActivity.getResources().getString(
                    contactCustomerServiceActivity.getLanravoResources().getResourceId("lanravo_contact_validation_description")));
        }

        if (complete) {
            if (contactCustomerServiceActivity.getLanravoResources().getConnectivityHelper().isNetworkAvailable()) {
                ProgressDialog progressDialog = ProgressDialog.show(
                        contactCustomerServiceActivity, null, contactCustomerServiceActivity.getResources().getString(
                                contactCustomerServiceActivity.getLanravoResources().getResourceId("lanravo_contact_submitting")));
                // Cancelling the dialog hands off to ProgressCancelListener, which receives this
                // activity and so can reach the stored request id.
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new ProgressCancelListener(contactCustomerServiceActivity));

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("subject", contactCustomerServiceActivity.contactTypes.getSelectedItem());
                params.put("description", contactCustomerServiceActivity.description.getText());
                // Must match the spinner's array choice: anonymous users see the anon types and
                // use the anonymous endpoint.
                NetworkTaskManager.RequestType request = (contactCustomerServiceActivity.getCurrentUser() == null) ? NetworkTaskManager.RequestType.CONTACT_US_ANONYMOUS : NetworkTaskManager.RequestType.CONTACT_US;
                // Kept so later callers can identify the pending request through getRequestId.
                contactCustomerServiceActivity.requestId = contactCustomerServiceActivity.networkTaskManager.sendRequest(request, new ContactSubmitCallback(contactCustomerServiceActivity, progressDialog), params);
            } else {
                LanravoDialogActivity.showSimpleMessage(contactCustomerServiceActivity, "lanravo_network_required_title",
                        "lanravo_network_required_message", new String[0]);
            }
        }
    }

    public static int getRequestId(ContactCustomerServiceActivity contactCustomerServiceActivity) {
        return contactCustomerServiceActivity.requestId;
    }

    public static void showSuccessDialog(ContactCustomerServiceActivity contactCustomerServiceActivity) {
        LanravoDialogActivity.showMessageForResult(contactCustomerServiceActivity, 800,
                "lanravo_contact_success_title", "lanravo_contact_success_message", new String[0]);
    }

    /**
     * Only looks up view handles; the spinner is looked up in initViews instead. Must run after
     * setContentView so the lookups hit the current layout.
     */
    private void bindViews() {
        this.cancelButton = (Button) findViewByName("lanravoCancelButton");
        this.submitButton = (Button) findViewByName("lanravoSubmitButton");
        this.description = (EditText) findViewByName("lanravoContactDescription");
        this.helpFaqs = findViewByName("lanravoHelpFAQs");
        this.helpWebsite = findViewByName("lanravoHelpWebsite");

    }

    private void initViews() {
        // Set up the contact types spinner
        String contactTypesKey = getCurrentUser() == null ? "lanravo_contact_types_anon" : "lanravo_contact_types";
        this.contactTypes = (Spinner) findViewByName("lanravoContactTypes");
        ArrayAdapter<String> contactTypesAdapter = new StyledArrayAdapter(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(getLanravoResources().getArrayId(contactTypesKey)));
        contactTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contactTypes.setAdapter(contactTypesAdapter);

        // Add a click listener on the Submit button
        this.submitButton.setOnClickListener(new SubmitClickListener(this));

        // Add a click listener on the Cancel button
        this.cancelButton.setOnClickListener(new ContactCancelClickListener(this));

        // Add click listeners on the help links
        this.helpFaqs.setOnClickListener(new FaqClickListener(this));
        this.helpWebsite.setOnClickListener(new WebsiteClickListener(this));

        // Fill in any previously selected values
        this.description.setText(savedMessage);
        // Runs after setAdapter, since a selection made before the adapter is attached would have
        // no items to index.
        this.contactTypes.setSelection(selectedTypePosition);
    }


}
