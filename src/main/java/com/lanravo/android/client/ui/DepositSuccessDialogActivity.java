/*
 * Shows a confirmation dialog after a deposit, with the money balance before and after, the
 * deposit and its bonus, and optionally bonus points. When the intent carries a "deposit"
 * parcelable, the amounts come from intent extras and the current user's balances, and the earlier
 * balances are worked backwards from them. Without that parcelable, fixed sample numbers are used.
 * The figures fill an inflated confirmation layout that is passed to the dialog base class, and a
 * back press closes the dialog with RESULT_OK.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.AuthTokenStore;
import com.lanravo.Deposit;
import com.lanravo.MoneyFormatter;
import com.lanravo.ResourceResolver;

import java.util.ArrayList;
import java.util.List;

public class DepositSuccessDialogActivity extends LanravoDialogActivity {
    private Deposit deposit;
    private double depositAmount;
    private double depositBonus;
    private double previousBalance;
    private double currentBalance;
    private int depositBonusPoints;
    private long previousPoints;
    private long currentPoints;

    /**
     * Walks the view tree depth-first and collects every TextView in pre-order. A TextView is not
     * searched further; any other ViewGroup is searched recursively. Subclasses such as Button and
     * EditText also count as TextViews.
     */
    private List<TextView> findTextViews(ViewGroup viewGroup) {
        List<TextView> textViews = new ArrayList<TextView>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                textViews.addAll(findTextViews((ViewGroup) child));
            }
        }
        return textViews;
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        ResourceResolver resources = getLanravoResources();
        // A non-empty deposit id from the config is stored as the auth token. Any exception is
        // ignored, so a config problem never stops the dialog from showing.
        try {
            String authentication = resources.getConfig().getTapjoyDepositId();
            if (authentication != null && authentication.length() > 0) {
                AuthTokenStore.setToken(authentication);
            }
        } catch (Exception e) {
        }

        // Records in the resolver's extras map that a deposit has been made.
        getLanravoResources().getExtras().put("depositMade", true);

        deposit = getIntent().getParcelableExtra("deposit");
        if (deposit == null) {
            // sample values used when no deposit was passed in
            previousBalance = 9.95;
            previousPoints = 1200;
            depositAmount = 10.00;
            depositBonus = 2.00;
            depositBonusPoints = 2000;
            // With the sample numbers, the balance is 9.95 + 10.00 + 2.00 = 21.95 and the points
            // are 1200 + 2000 = 3200.
            currentBalance = previousBalance + depositAmount + depositBonus;
            currentPoints = previousPoints + depositBonusPoints;
        } else {
            depositAmount = (Double) deposit.params.get("amount");
            depositAmount = getIntent().getDoubleExtra("amount", 0);
            depositBonus = getIntent().getDoubleExtra("bonus", 0);
            depositBonusPoints = getIntent().getIntExtra("bonusPoints", 0);
            currentBalance = getCurrentUser().balance;
            currentPoints = getCurrentUser().pointsBalance;
            // The earlier figures are derived by subtraction. For example, a current balance of
            // 21.95 with amount 10 and bonus 2 gives 9.95. Missing extras default to 0, which
            // leaves the previous values equal to the current ones.
            previousBalance = currentBalance - depositAmount - depositBonus;
            previousPoints = currentPoints - depositBonusPoints;
        }

        title = getString(getLanravoResources().getResourceId("lanravo_dialog_deposit_received"));
        message = MoneyFormatter.format(DepositSuccessDialogActivity.this, getLanravoResources().getResourceId("lanravo_dialog_deposit_received_message"), MoneyFormatter.format(depositAmount));
        setDialogWidth(300);

        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with no parent, so its root is not attached here;
        // showCustomContent takes it afterwards.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(getLanravoResources().getLayoutId("lanravo_i10_dialog_deposit_confirmation"), null);
        TextView previous = (TextView) viewGroup.findViewById(getLanravoResources().getViewId("previousBalance"));
        TextView amount = (TextView) viewGroup.findViewById(getLanravoResources().getViewId("depositAmount"));
        TextView bonus = (TextView) viewGroup.findViewById(getLanravoResources().getViewId("depositBonus"));
        TextView current = (TextView) viewGroup.findViewById(getLanravoResources().getViewId("currentBalance"));
        TextView previousPts = (TextView)viewGroup.findViewById(getLanravoResources().getViewId("previousBalancePoints"));
        TextView bonusPts = (TextView)viewGroup.findViewById(getLanravoResources().getViewId("depositBonusPoints"));
        TextView currentPts = (TextView)viewGroup.findViewById(getLanravoResources().getViewId("currentBalancePoints"));
        TextView ptsLabel = (TextView)viewGroup.findViewById(getLanravoResources().getViewId("depositAmountPoints"));

        // Every TextView in the inflated tree gets the default typeface, including the ones looked
        // up above.
        for (TextView txt : findTextViews(viewGroup)) {
            txt.setTypeface(defaultTypeface);
        }

        previous.setText(MoneyFormatter.format(previousBalance));
        amount.setText(MoneyFormatter.format(depositAmount));
        bonus.setText(MoneyFormatter.format(depositBonus));
        current.setText(MoneyFormatter.format(currentBalance));
        // Points are shown with the generic currency sign ¤ instead of a money format.
        previousPts.setText( "\u00A4" + previousPoints);
        bonusPts.setText("\u00A4" + depositBonusPoints);
        currentPts.setText("\u00A4" + currentPoints);
        // When there are no bonus points (zero or negative), the whole points column is hidden,
        // its label included. The money rows stay visible.
        if (depositBonusPoints <= 0){
            previousPts.setVisibility(View.GONE);
            ptsLabel.setVisibility(View.GONE);
            bonusPts.setVisibility(View.GONE);
            currentPts.setVisibility(View.GONE);
        }

        showCustomContent(viewGroup);
    }

    @Override
    public void onBackPressed() {
        // Whichever way the dialog is dismissed with back, the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
