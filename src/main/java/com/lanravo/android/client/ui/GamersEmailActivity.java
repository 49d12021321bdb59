/*
 * Invites a single e-mail address. The field may be prefilled from the "emailAddr" extra. Sending
 * trims the text and checks that it is a required, valid address, then issues a multi-invite with
 * that one address. On success it shows the address in a toast and finishes; on failure it shows
 * an error dialog and stays open.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanravo.AuthTokenStore;
import com.lanravo.FieldValidator;

import java.util.Collections;

/** Invites one e-mail address to play. */
public class GamersEmailActivity extends LanravoBaseActivity {
    private EditText emailField;

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_email"));
        emailField = (EditText) findViewByName("lanravoGamersEmail");
        String address = getIntent().getStringExtra("emailAddr");
        // Without the extra, the field keeps whatever the layout gives it.
        if (address != null) {
            emailField.setText(address);
        }
        findViewByName("lanravoGamersEmailSend").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    private void send() {
        final String email = emailField.getText().toString().trim();
        FieldValidator validator = new FieldValidator(email);
        validator.required = true;
        validator.emailMode = true;
        // An empty or malformed address puts the error on the field and sends nothing.
        if (!validator.isValid()) {
            emailField.setError(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_error_email_invalid")));
            return;
        }
        // Uses the same call as the contact picker, with a list of one address.
        AuthTokenStore.sendInviteMulti(networkTaskManager, getCurrentUser(), Collections.singletonList(email), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Toast.makeText(GamersEmailActivity.this, email, Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        }, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                showErrorDialog(message.what, String.valueOf(message.obj));
                return true;
            }
        });
    }
}
