/*
 * Asks the user to confirm a withdrawal that gives up bonus funds. It reads a Withdrawal from the
 * intent and, without one, logs an error, returns result 0 and closes. Otherwise it shows the
 * locked bonus and the balance left after the withdrawal, and gives the cancel and next buttons
 * their listeners. A nonzero result from request 1911 is passed back up and closes this screen.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.ForfeitCancelListener;
import com.lanravo.ForfeitNextListener;
import com.lanravo.MoneyFormatter;
import com.lanravo.Withdrawal;

public class Withdraw1bActivity extends LanravoBaseActivity {
    private Button cancelButton;
    private Button nextButton;
    private Withdrawal withdrawal;
    private TextView messageView;
    /**
     * Set to the class name by the static block, before any instance logs with it.
     */
    private static String LOG_TAG = null;

    public Withdraw1bActivity() {
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        this.setContentView(this.getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_1b"));
        Intent intent = this.getIntent();
        this.withdrawal = intent.getParcelableExtra("com.lanravo.intent.withdrawal");
        // A missing withdrawal ends the screen at once and leaves the views unbound.
        if(this.withdrawal == null) {
            Analytics.logError(LOG_TAG, "No Withdrawal object in Intent");

            this.setResult(0);
            this.finish();
        } else {
            this.cancelButton = (Button)this.findViewByName("lanravoCancelButton");
            this.nextButton = (Button)this.findViewByName("lanravoNextButton");
            this.messageView = (TextView)this.findViewByName("lanravoTextView");
            String bonus = MoneyFormatter.format(this.getCurrentUser().lockedBalance);
            // The withdrawal's details must hold "amount" as a Double; any other type fails this
            // cast.
            double amount = (Double)this.withdrawal.details.get("amount");
            // Example: balance 100, locked 20 and amount 30 give 100 - 20 - 30 = 50 as the
            // remaining balance, with 20 shown as the bonus.
            String balance = MoneyFormatter.format(this.getCurrentUser().balance - this.getCurrentUser().lockedBalance - amount);
            // The format string gets the bonus first and the remaining balance second.
            this.messageView.setText(this.getString(this.getLanravoResources().getResourceId("lanravo_withdraw_forfeit_bonus_funds"), new Object[]{bonus, balance}));
            this.cancelButton.setOnClickListener(new ForfeitCancelListener(this));
            this.nextButton.setOnClickListener(new ForfeitNextListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 0 from request 1911 keeps this screen open; any other result is passed up to
        // the caller.
        if(requestCode == 1911 && resultCode != 0) {
            this.setResult(resultCode);
            this.finish();
        }

    }

    /**
     * Lets listener classes read the withdrawal taken from the intent.
     */
    public static Withdrawal getWithdrawal(Withdraw1bActivity self) {
        return self.withdrawal;
    }

    static {
        LOG_TAG = Withdraw1bActivity.class.getName();
    }
}
