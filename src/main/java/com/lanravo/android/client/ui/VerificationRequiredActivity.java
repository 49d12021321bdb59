/*
 * Asks the user to verify their email address. The send button gets a
 * SendVerificationClickListener, and sendVerificationEmail shows a progress dialog, records an
 * analytics event and sends a verification request whose callback receives that dialog.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.lanravo.Analytics;
import com.lanravo.SendVerificationClickListener;
import com.lanravo.VerificationEmailCallback;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;

public class VerificationRequiredActivity extends LanravoBaseActivity {
    private Button sendButton;

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_verification_required"));
        this.sendButton = ((Button) findViewByName("lanravoSendButton"));
        this.sendButton.setOnClickListener(new SendVerificationClickListener(this));
    }

    /**
     * Static and taking the activity so it can be called from outside the class. The request
     * carries an empty parameter map, unlike the other requests in this package, which add
     * "format".
     */
    public static void sendVerificationEmail(VerificationRequiredActivity self) {
        ProgressDialog progress = ProgressDialog.show(self, null, self.getString(self.getLanravoResources().getResourceId("lanravo_verification_required_sending")));
        Analytics.trackEvent(self.getLanravoResources(), self, "Send Verification Email", null);
        HashMap<String, Object> params = new HashMap<String, Object>();
        self.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_SEND_EMAIL_VERIFICATION, new VerificationEmailCallback(self, progress), params);
    }

    static {
        VerificationRequiredActivity.class.getName();
    }
}
