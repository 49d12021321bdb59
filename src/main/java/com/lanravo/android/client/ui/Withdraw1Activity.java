/*
 * First withdrawal step: it loads withdrawal info from the server, then shows balance, available
 * funds, an amount field and an optional fee note, with the next button going on from there. When
 * the base class reports an invalid session, onSessionInvalid sends the PAYMENT_WITHDRAW_INFO
 * request with a callback that gets this activity. The static setters let code outside the class
 * store the funds, fee, net amount and loaded flag before markSessionValid fills the views. On a
 * configuration change the shown texts are saved, the layout rebuilt and the loading, invalid or
 * loaded state put back, and the pending info request is cancelled on destroy.
 */
package com.lanravo.android.client.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.AmountFocusListener;
import com.lanravo.AmountHelpListener;
import com.lanravo.AmountTextWatcher;
import com.lanravo.AvailableFundsHelpListener;
import com.lanravo.FeeTextWatcher;
import com.lanravo.MoneyFormatter;
import com.lanravo.PreferenceStore;
import com.lanravo.FinishClickListener;
import com.lanravo.WithdrawInfoCallback;
import com.lanravo.WithdrawNextListener;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;

public class Withdraw1Activity extends LanravoBaseActivity {
    private View progressView;
    private EditText amountField;
    private TextView balanceView;
    private TextView availableFundsView;
    private EditText amountErrorField;
    private View loadedView;
    private Button cancelButton;
    private Button nextButton;
    /**
     * Money values as doubles, stored through the static setters; a fee of exactly 0 hides the fee
     * note.
     */
    private double netAmount;
    private double availableFunds;
    private double fee;
    private TextView feeDisclaimerView;
    /**
     * Null until the first configuration change, so on create setupListeners sets the views to
     * empty text.
     */
    private String savedBalanceText;
    private String savedAvailableText;
    private String savedAmountText;
    /**
     * Stays 0 until the info request is sent; onDelegateDestroy cancels whatever id is here.
     */
    private int withdrawInfoRequestId;
    /**
     * Only ever set to true, through setInfoLoaded; it decides shouldRefreshOnStart and which
     * state a rebuilt layout shows.
     */
    private boolean infoLoaded;
    private View progressBar;

    public Withdraw1Activity() {
    }

    private void bindViews() {
        this.progressView = this.findViewByName("lanravoProgressView");
        this.progressBar = this.findViewByName("lanravoProgressBar");
        this.loadedView = this.findViewByName("lanravoLoadedView");
        this.cancelButton = (Button) this.findViewByName("lanravoCancelButton");
        this.nextButton = (Button) this.findViewByName("lanravoNextButton");
        this.amountField = (EditText) this.findViewByName("lanravoWithdrawAmount");
        this.findViewByName("lanravoWithdrawAmountLabel");
        this.balanceView = (TextView) this.findViewByName("lanravoWithdrawBalance");
        this.availableFundsView = (TextView) this.findViewByName("lanravoWithdrawAvailableFunds");
        this.amountErrorField = (EditText) this.findViewByName("lanravoWithdrawAmountError");
        this.feeDisclaimerView = (TextView) this.findViewByName("lanravoFeeDisclaimer");
    }

    private void setupListeners() {
        // The saved texts are put back before the text watchers are added below, so restoring the
        // amount does not fire AmountTextWatcher or FeeTextWatcher.
        this.balanceView.setText(this.savedBalanceText);
        this.availableFundsView.setText(this.savedAvailableText);
        this.amountField.setText(this.savedAmountText);
        if (this.infoLoaded) {
            this.markSessionValid();
        }

        View availableFundsHelp = this.findViewByName("lanravoWithdrawAvailableFundsHelp");
        availableFundsHelp.setOnClickListener(new AvailableFundsHelpListener(this));
        View amountHelp = this.findViewByName("lanravoWithdrawAmountHelp");
        amountHelp.setOnClickListener(new AmountHelpListener(this));
        this.amountField.addTextChangedListener(new AmountTextWatcher(this));
        this.amountField.addTextChangedListener(new FeeTextWatcher(this));
        this.amountErrorField.setOnFocusChangeListener(new AmountFocusListener(this));
    }

    /**
     * Shows the progress view without its spinner and keeps next disabled; used after an error
     * response and on a rebuild before info has loaded.
     */
    private void showProgressView() {
        this.nextButton.setEnabled(false);
        this.loadedView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        this.networkTaskManager.cancelTask(this.withdrawInfoRequestId);
    }

    @Override
    public final void handleErrorResponse(int statusCode, String msg, boolean needsRefresh) {
        super.handleErrorResponse(statusCode, msg, needsRefresh);
        this.showProgressView();
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        // The texts must be read from the old views before setContentView replaces them.
        this.savedBalanceText = this.balanceView.getText().toString();
        this.savedAvailableText = this.availableFundsView.getText().toString();
        this.savedAmountText = this.amountField.getText().toString();
        this.setContentView(this.getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_1"));
        this.bindViews();
        this.setupListeners();
        // An invalid session wins over loaded info; with neither, the progress view without
        // spinner is shown.
        if (this.sessionInvalid) {
            this.markSessionInvalid();
        } else if (this.infoLoaded) {
            this.markSessionValid();
        } else {
            this.showProgressView();
        }
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        this.setContentView(this.getLanravoResources().getLayoutId("lanravo_i10_activity_withdraw_1"));
        this.bindViews();
        this.setupListeners();
    }

    @Override
    protected final boolean shouldRefreshOnStart() {
        return this.infoLoaded;
    }

    @Override
    protected final void onSessionInvalid() {
        super.onSessionInvalid();
        // The info request is sent with no parameters; its id is kept so it can be cancelled on
        // destroy.
        HashMap<String, Object> params = new HashMap<String, Object>();
        this.withdrawInfoRequestId = this.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.PAYMENT_WITHDRAW_INFO, new WithdrawInfoCallback(this), params);
    }

    @Override
    protected final void markSessionInvalid() {
        super.markSessionValid();
        this.nextButton.setEnabled(false);
        this.loadedView.setVisibility(View.GONE);
        this.feeDisclaimerView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void markSessionValid() {
        super.markSessionValid();
        this.loadedView.setVisibility(View.VISIBLE);
        this.feeDisclaimerView.setVisibility(View.VISIBLE);
        this.progressView.setVisibility(View.GONE);
        // With no current user the screen closes and nothing is filled in.
        if (this.getCurrentUser() == null) {
            this.finish();
        } else {
            // Looked up again in case the layout changed since bindViews.
            this.amountField = (EditText) this.findViewByName("lanravoWithdrawAmount");
            // Balance comes from the current user, while available funds come from the value
            // stored through setAvailableFunds.
            this.balanceView.setText(MoneyFormatter.format(this.getCurrentUser().balance));
            this.availableFundsView.setText(MoneyFormatter.format(this.availableFunds));
            this.amountField.setHint(MoneyFormatter.format(0.0D));
            this.cancelButton.setOnClickListener(new FinishClickListener(this));
            // Example: fee 2.5 and net amount 47.5 fill the disclaimer string with the formatted
            // fee first and the net amount second; a fee of exactly 0.0 clears and hides it.
            if (this.fee == 0.0D) {
                this.feeDisclaimerView.setText("");
                this.feeDisclaimerView.setVisibility(View.GONE);
            } else {
                String formattedAmount = MoneyFormatter.format(this.netAmount);
                String[] formatArgs = new String[]{MoneyFormatter.format(this.fee), formattedAmount};
                int stringId = this.getLanravoResources().getResourceId("lanravo_withdraw_fee_disclaimer");
                this.feeDisclaimerView.setText(this.getResources().getString(stringId, (Object[]) formatArgs));
            }

            this.nextButton.setEnabled(true);
            this.nextButton.setOnClickListener(new WithdrawNextListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1901 any nonzero result is passed on and this screen closes; a result of 0
        // leaves it open.
        if (requestCode == 1901 && resultCode != 0) {
            this.setResult(resultCode);
            this.finish();
        }
        // For request 1, the PIN screen started by requestPin, any result other than 1 or 2 closes
        // this screen. This check runs on its own, not as an else of the one above.
        if(requestCode == 1 && resultCode != 1 && resultCode != 2) {
        	this.finish();
        }

    }

    public static double getAvailableFunds(Withdraw1Activity self) {
        return self.availableFunds;
    }

    public static double setNetAmount(Withdraw1Activity self, double netAmount) {
        self.netAmount = netAmount;
        return netAmount;
    }

    /**
     * Hides the soft keyboard from the window that holds the given field.
     */
    public static void hideKeyboard(Withdraw1Activity self, EditText field) {
        InputMethodManager imm = (InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    public static boolean setInfoLoaded(Withdraw1Activity self, boolean loaded) {
        return self.infoLoaded = true;
    }

    public static double getNetAmount(Withdraw1Activity self) {
        return self.netAmount;
    }

    public static double setAvailableFunds(Withdraw1Activity self, double availableFunds) {
        self.availableFunds = availableFunds;
        return availableFunds;
    }

    public static double getFee(Withdraw1Activity self) {
        return self.fee;
    }

    public static double setFee(Withdraw1Activity self, double fee) {
        self.fee = fee;
        return fee;
    }

    public static EditText getAmountField(Withdraw1Activity self) {
        return self.amountField;
    }

    public static EditText getAmountErrorField(Withdraw1Activity self) {
        return self.amountErrorField;
    }

    /**
     * Opens CashPinActivity with action "requirePin" under request code 1 only while the current
     * user's "PIN_REQ_WITHDRAW" preference is true, which is the default; when it is false this
     * does nothing.
     */
    public static void requestPin(Withdraw1Activity self) {
        if (PreferenceStore.getInstance(self).getBoolean(self.getCurrentUser(), "PIN_REQ_WITHDRAW", true)) {
            Intent intent = new Intent(self, CashPinActivity.class);
            intent.putExtra("action", "requirePin");
            self.startActivityForResult(intent, 1);
        }
    }

    static {
        Withdraw1Activity.class.getName();
    }
}
