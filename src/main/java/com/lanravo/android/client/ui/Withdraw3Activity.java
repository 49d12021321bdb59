/*
 * Shows a withdrawal's amount, fee and net total from the details map filled in on earlier steps,
 * then sends the withdrawal once the login is confirmed. The amounts are read once in
 * onDelegateCreate. FeeInfo keeps the amount and fee and is exposed through getFeeInfo to code
 * holding the activity. An OK result for request 703 builds the PAYMENT_WITHDRAW request from the
 * details plus the returned username and password. The progress dialog goes to the cancel listener
 * and the result callback, and the task id is kept in withdrawTask.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.CloseWithdrawClickListener;
import com.lanravo.ConfirmLoginClickListener;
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
 * Withdraw step 3: the summary (amount, fee, total). The player confirms with the password, then
 * the withdrawal is sent.
 */
public class Withdraw3Activity extends LanravoBaseActivity {
    private Withdrawal withdrawal;
    private FeeInfo feeInfo;
    /**
     * The id sendRequest returns; 0 until the withdrawal is sent. It is read through
     * getWithdrawTask.
     */
    private int withdrawTask;

    /** The withdrawal's amount and fee. */
    public static final class FeeInfo {
        private final double amount, fee;

        FeeInfo(double amount, double fee) {
            this.amount = amount;
            this.fee = fee;
        }

        public double getAmount() {
            return amount;
        }

        public double getFee() {
            return fee;
        }
    }

    public static FeeInfo getFeeInfo(Withdraw3Activity activity) {
        return activity.feeInfo;
    }

    public static int getWithdrawTask(Withdraw3Activity activity) {
        return activity.withdrawTask;
    }

    /**
     * Only records the "Withdraw Completed" event; it changes nothing on screen.
     */
    public static void onWithdrawSuccess(Withdraw3Activity activity) {
        Analytics.trackEvent(activity.getLanravoResources(), activity, "Withdraw Completed", null);
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_3"));
        withdrawal = getIntent().getParcelableExtra("com.lanravo.intent.withdrawal");
        // details must hold "amount", "fee" and "netAmount" as Double. A missing key unboxes null
        // and throws NullPointerException, and any other type throws ClassCastException.
        double amount = (Double) withdrawal.details.get("amount");
        feeInfo = new FeeInfo(amount, (Double) withdrawal.details.get("fee"));
        ((TextView) findViewByName("lanravoWithdrawAmountText")).setText(MoneyFormatter.format(amount));
        TextView fee = (TextView) findViewByName("lanravoWithdrawFee");
        fee.setText(MoneyFormatter.format(feeInfo.getFee()));
        findViewByName("lanravoWithdrawFeeHelp").setOnClickListener(new WithdrawFeeClickListener(this));
        TextView total = (TextView) findViewByName("lanravoWithdrawTotal");
        // The total is the netAmount from details, not computed here from amount and fee.
        total.setText(MoneyFormatter.format((Double) withdrawal.details.get("netAmount")));
        findViewByName("lanravoWithdrawTotalHelp").setOnClickListener(new WithdrawTotalClickListener(this));
        findViewByName("lanravoCancelButton").setOnClickListener(new CloseWithdrawClickListener(this));
        findViewByName("lanravoSubmitButton").setOnClickListener(new ConfirmLoginClickListener(this, this));
    }

    /** The password confirmed (request 703): the withdrawal is sent. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result sends nothing and leaves the summary on screen.
        if (requestCode == 703 && resultCode == RESULT_OK) {
            // A copy, so the username and password are added to the request map and not to
            // withdrawal.details.
            Map<String, Object> params = new HashMap<String, Object>(withdrawal.details);
            params.put("username", data.getStringExtra("username"));
            params.put("password", data.getStringExtra("password"));
            params.put("format", "json");
            ProgressDialog progress = ProgressDialog.show(this, null,
                    getString(getLanravoResources().getResourceId("lanravo_withdraw_sending")));
            // The player can cancel the dialog, and WithdrawCancelListener handles that cancel.
            progress.setCancelable(true);
            progress.setOnCancelListener(new WithdrawCancelListener(this));
            Analytics.trackEvent(getLanravoResources(), this, "Withdraw Submit", null);
            // Recorded after sendRequest returns, so until then getWithdrawTask still gives the
            // old value.
            withdrawTask = networkTaskManager.sendRequest(NetworkTaskManager.RequestType.PAYMENT_WITHDRAW,
                    new WithdrawResultCallback(this, progress), params);
        }
    }
}
