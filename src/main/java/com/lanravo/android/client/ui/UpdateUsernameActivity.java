/*
 * Lets the signed-in user change their username. onDelegateCreate sets the layout and then calls
 * bindViews and populateViews, which subclasses override to use another layout's views.
 * submitUsername checks the input length and connectivity, then sends a USER_UPDATE request and
 * keeps its id for getPendingRequestId.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lanravo.UpdateCancelListener;
import com.lanravo.UpdateClickListener;
import com.lanravo.UsernameUpdateCallback;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public class UpdateUsernameActivity extends LanravoBaseActivity {

    /**
     * Public so a subclass's bindViews can point these at its own views.
     */
    public Button updateButton;
    public EditText usernameField;
    /**
     * Id returned by sendRequest for the latest update; stays 0 until a request is sent.
     */
    private int pendingRequestId;

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_change_username"));
        bindViews();
        populateViews();
    }

    protected void bindViews() {
        this.updateButton = ((Button) findViewByName("lanravoUpdateButton"));
        this.usernameField = ((EditText) findViewByName("lanravoUsername"));
    }

    protected void populateViews() {
    	this.usernameField.setText(getCurrentUsername());
        this.updateButton.setOnClickListener(new UpdateClickListener(this));
    }

    /**
     * Returns "" when the current user's username is null or empty; getCurrentUser must not return
     * null here.
     */
    protected final String getCurrentUsername() {
        String username = "";
        if ((getCurrentUser().username != null) && (getCurrentUser().username.length() > 0))
            username = getCurrentUser().username;
        return username;
    }

    public final void submitUsername() {
        // At least two characters are needed, with spaces counted and nothing trimmed: "a" does
        // nothing at all, while "ab" goes on.
        boolean isValid = this.usernameField.getText().toString().length() > 1;
        if (isValid) {
            // When offline a message is shown and no request is sent.
            if (!getLanravoResources().getConnectivityHelper().isNetworkAvailable()) {
                LanravoDialogActivity.showSimpleMessage(this, "lanravo_network_required_title", "lanravo_network_required_message", new String[0]);
            } else {
                String username = this.usernameField.getText().toString();
                ProgressDialog progress = ProgressDialog.show(this, null, getString(getLanravoResources().getResourceId("lanravo_my_account_updating")));
                // The progress dialog can be cancelled, and UpdateCancelListener gets this
                // activity to act on the cancel.
                progress.setCancelable(true);
                progress.setOnCancelListener(new UpdateCancelListener(this));

                // Disabled before sending so the button cannot send a second request while this
                // one is pending.
                this.updateButton.setEnabled(false);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("username", username);
                params.put("format", "json");

                this.pendingRequestId = this.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_UPDATE, new UsernameUpdateCallback(this, progress), params);
            }
        }
    }

    public static int getPendingRequestId(UpdateUsernameActivity self) {
        return self.pendingRequestId;
    }
}
