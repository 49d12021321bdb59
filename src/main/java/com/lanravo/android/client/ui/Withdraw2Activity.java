/*
 * Collects where a withdrawal's money goes, then passes the withdrawal to the summary screen. The
 * Withdrawal arrives as a parcelable extra, and the fields are filled from the logged-in user's
 * saved address and SSN. next checks the required fields, writes all four into withdrawal.details
 * and starts Withdraw3Activity for request 1921. When that screen returns a non-zero result, this
 * one finishes with the same result.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanravo.FinishClickListener;
import com.lanravo.User;
import com.lanravo.Withdrawal;

/**
 * Withdraw step 2: where the money goes (the payout address, and the SSN for the tax report),
 * then the summary.
 */
public class Withdraw2Activity extends LanravoBaseActivity {
    private Withdrawal withdrawal;
    private EditText streetField, street2Field, zipField, ssnField;

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_2"));
        // Must be present; next writes into its details without a null check.
        withdrawal = getIntent().getParcelableExtra("com.lanravo.intent.withdrawal");
        streetField = (EditText) findViewByName("lanravoWithdrawAddress");
        street2Field = (EditText) findViewByName("lanravoWithdrawApt");
        zipField = (EditText) findViewByName("lanravoWithdrawZip");
        ssnField = (EditText) findViewByName("lanravoWithdrawSSN");
        User user = getCurrentUser();
        // The address is filled only when one is saved. The SSN is set separately, so it is filled
        // even without an address.
        if (user != null && user.shippingAddress != null) {
            streetField.setText(user.shippingAddress.street);
            street2Field.setText(user.shippingAddress.street2);
            zipField.setText(user.shippingAddress.zip);
        }
        if (user != null) {
            ssnField.setText(user.ssn);
        }
        findViewByName("lanravoCancelButton").setOnClickListener(new FinishClickListener(this));
        findViewByName("lanravoNextButton").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    private void next() {
        // Only street and ZIP are required; the apartment and SSN may be empty. Trimming makes
        // spaces-only count as empty, but the stored values are untrimmed.
        if (streetField.getText().toString().trim().length() == 0) {
            streetField.setError(getString(getLanravoResources().getResourceId("lanravo_error_field_empty"), "Address"));
            return;
        }
        if (zipField.getText().toString().trim().length() == 0) {
            zipField.setError(getString(getLanravoResources().getResourceId("lanravo_error_field_empty"), "ZIP"));
            return;
        }
        // Keys under which the next steps and the withdraw request find the payout data.
        withdrawal.details.put("shippingAddress_street", streetField.getText().toString());
        withdrawal.details.put("shippingAddress_street2", street2Field.getText().toString());
        withdrawal.details.put("shippingAddress_zip", zipField.getText().toString());
        withdrawal.details.put("ssn", ssnField.getText().toString());
        startActivityForResult(new Intent(this, Withdraw3Activity.class).putExtra("com.lanravo.intent.withdrawal", withdrawal), 1921);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, so backing out of step 3 returns here with the fields kept. Any
        // other result is passed up and this step closes.
        if (requestCode == 1921 && resultCode != 0) {
            setResult(resultCode);
            finish();
        }
    }
}
