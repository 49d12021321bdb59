package com.lanravo.android.client.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.CloseWithdrawClickListener;
import com.lanravo.LoginClickListener2;
import com.lanravo.MoneyFormatter;
import com.lanravo.WithdrawCancelListener;
import com.lanravo.WithdrawFeeClickListener;
import com.lanravo.WithdrawResultCallback;
import com.lanravo.WithdrawTotalClickListener;
import com.lanravo.Withdrawal;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Last withdrawal step: amount, fee and total. Submitting asks for the password again (request
 * 703), then sends the withdrawal with it. Returns RESULT_OK when the withdrawal went through,
 * 34056 when closed.
 */
public class Withdraw3Activity extends LanravoBaseActivity {
    private Withdrawal withdrawal;
    private int withdrawTask;

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        this.withdrawal = (Withdrawal) getIntent().getParcelableExtra("com.lanravo.intent.withdrawal");
        if (this.withdrawal == null) {
            setResult(0);
            finish();
            return;
        }
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_3"));
        ((TextView) findViewByName("lanravoWithdrawAmountText")).setText(MoneyFormatter.format(this.withdrawal.getAmount()));
        ((TextView) findViewByName("lanravoWithdrawFee")).setText(MoneyFormatter.format(this.withdrawal.getFee()));
        ((TextView) findViewByName("lanravoWithdrawTotal")).setText(MoneyFormatter.format(this.withdrawal.getAmount() - this.withdrawal.getFee()));
        findViewByName("lanravoWithdrawFeeHelp").setOnClickListener(new WithdrawFeeClickListener(this));
        findViewByName("lanravoWithdrawTotalHelp").setOnClickListener(new WithdrawTotalClickListener(this));
        findViewByName("lanravoCancelButton").setOnClickListener(new CloseWithdrawClickListener(this));
        findViewByName("lanravoSubmitButton").setOnClickListener(new LoginClickListener2(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 703 && resultCode == Activity.RESULT_OK) {
            Map<String, Object> params = new HashMap<String, Object>(this.withdrawal.details);
            params.put("username", data.getStringExtra("username"));
            params.put("password", data.getStringExtra("password"));
            params.put("format", "json");
            ProgressDialog progress = ProgressDialog.show(this, null, "Sending your withdrawal…", true, true);
            progress.setOnCancelListener(new WithdrawCancelListener(this));
            this.withdrawTask = this.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.PAYMENT_WITHDRAW,
                    new WithdrawResultCallback(this, progress), params);
        }
    }

    public static Withdrawal getFeeInfo(Withdraw3Activity self) {
        return self.withdrawal;
    }

    public static int getWithdrawTask(Withdraw3Activity self) {
        return self.withdrawTask;
    }

    public static void onWithdrawSuccess(Withdraw3Activity self) {
        Toast.makeText(self, "Your withdrawal is on its way.", Toast.LENGTH_LONG).show();
    }
}
