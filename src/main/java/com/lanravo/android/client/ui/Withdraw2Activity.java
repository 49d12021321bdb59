package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lanravo.FinishClickListener;
import com.lanravo.User;
import com.lanravo.WithdrawDetailsListener;
import com.lanravo.Withdrawal;

/**
 * Second withdrawal step: where the money goes (the user's address, as the account holds it, and
 * SSN). Starts the summary with request 1921 and passes any non-zero result of it up.
 */
public class Withdraw2Activity extends LanravoBaseActivity {
    private Withdrawal withdrawal;
    private EditText addressField, aptField, zipField, ssnField;

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        this.withdrawal = (Withdrawal) getIntent().getParcelableExtra("com.lanravo.intent.withdrawal");
        if (this.withdrawal == null) {
            setResult(0);
            finish();
            return;
        }
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_2"));
        this.addressField = (EditText) findViewByName("lanravoWithdrawAddress");
        this.aptField = (EditText) findViewByName("lanravoWithdrawApt");
        this.zipField = (EditText) findViewByName("lanravoWithdrawZip");
        this.ssnField = (EditText) findViewByName("lanravoWithdrawSSN");
        User user = getUser2();
        if (user.shippingAddress != null) {
            this.addressField.setText(user.shippingAddress.street);
            this.aptField.setText(user.shippingAddress.street2);
            this.zipField.setText(user.shippingAddress.zip);
        }
        this.ssnField.setText(user.ssn);
        findViewByName("lanravoCancelButton").setOnClickListener(new FinishClickListener(this));
        findViewByName("lanravoNextButton").setOnClickListener(new WithdrawDetailsListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1921 && resultCode != 0) {
            setResult(resultCode);
            finish();
        }
    }

    /** Address, ZIP and SSN are required; the apartment may stay empty. */
    public static void submitDetails(Withdraw2Activity self) {
        boolean complete = true;
        for (EditText field : new EditText[] {self.addressField, self.zipField, self.ssnField}) {
            if (field.getText().toString().trim().length() == 0) {
                field.setError("Required");
                complete = false;
            }
        }
        if (!complete) {
            return;
        }
        self.withdrawal.details.put("shippingAddress_street", self.addressField.getText().toString().trim());
        self.withdrawal.details.put("shippingAddress_street2", self.aptField.getText().toString().trim());
        self.withdrawal.details.put("shippingAddress_zip", self.zipField.getText().toString().trim());
        self.withdrawal.details.put("ssn", self.ssnField.getText().toString().trim());
        Intent intent = new Intent(self, Withdraw3Activity.class);
        intent.putExtra("com.lanravo.intent.withdrawal", self.withdrawal);
        self.startActivityForResult(intent, 1921);
    }
}
