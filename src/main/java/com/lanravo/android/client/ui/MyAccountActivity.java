/*
 * Shows the account menu for the current user and switches between a progress state and a loaded
 * list. onDelegateCreate loads the layout, takes the current user and the CASH_ENABLED extra, and
 * attaches the list adapter. When the session is invalid, onSessionInvalid shows progress and
 * requests USER_INFO through AccountInfoCallback. markSessionValid shows the list and rebuilds its
 * labels. The pending request is cancelled both on stop and on destroy, and the static accessors
 * let the callback and listener classes read and write accountInfo and cashEnabled.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanravo.AccountInfoCallback;
import com.lanravo.AccountItemClickListener;
import com.lanravo.AccountListAdapter;
import com.lanravo.User;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccountActivity extends LanravoBaseActivity {

    /**
     * The adapter is built over this same list, so markSessionValid clears and refills it in place
     * and then notifies the adapter.
     */
    private List<String> menuItems = new ArrayList<String>();
    private ListView listView;
    private View progressView;
    private View progressBar;
    private View loadedView;
    private AccountListAdapter accountAdapter;
    private User accountInfo;
    private boolean cashEnabled;

    /**
     * Holds the id of the USER_INFO request so that onDelegateStop and onDelegateDestroy can
     * cancel it.
     */
    private int requestId;

    public static User setAccountInfo(MyAccountActivity activity, User accountInfo) {
        activity.accountInfo = accountInfo;
        return accountInfo;
    }

    public static boolean isCashEnabled(MyAccountActivity activity) {
        return activity.cashEnabled;
    }

    public static User getAccountInfo(MyAccountActivity activity) {
        return activity.accountInfo;
    }

    private void bindViews() {
        listView = (ListView) findViewByName("lanravoListView");
        progressView = findViewByName("lanravoProgressView");
        progressBar = findViewByName("lanravoProgressBar");
        loadedView = findViewByName("lanravoLoadedView");
    }

    /**
     * The adapter is created only once and reused across configuration changes. Each call attaches
     * it to the currently bound ListView.
     */
    private void configureAdapter() {
        if (accountAdapter == null) {
            accountAdapter = new AccountListAdapter(this, getLanravoResources().getLayoutId("lanravo_i4_list_item_simple_1"), menuItems);
        }
        if (accountAdapter != null) {
            listView.setAdapter(accountAdapter);
        }
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        networkTaskManager.cancelTask(requestId);
    }

    @Override
    public final void handleErrorResponse(int errorCode, String message, boolean verboseError) {
        super.handleErrorResponse(errorCode, message, verboseError);
        // Only the spinner is hidden. The progress container and the loaded view keep whatever
        // visibility they had.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_my_account"));

        bindViews();
        configureAdapter();

        // After re-inflating, this always switches to the loaded state and rebuilds the menu
        // labels from cashEnabled.
        markSessionValid();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);

        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_my_account"));

        accountInfo = getCurrentUser();

        final Object isCashEnabled = getLanravoResources().getExtras().get("CASH_ENABLED");
        // A missing CASH_ENABLED value counts as false, while a non-Boolean value makes the cast
        // throw ClassCastException.
        cashEnabled = isCashEnabled != null ? (Boolean) isCashEnabled : false;

        bindViews();
        configureAdapter();
    }

    @Override
    public final void onDelegateStop() {
        super.onDelegateStop();
        networkTaskManager.cancelTask(requestId);
    }

    @Override
    protected final boolean shouldRefreshOnStart() {
        return false;
    }

    @Override
    protected final void onSessionInvalid() {
        super.onSessionInvalid();

        // Tracking Code
        viewTracker.trackAccountView();

        // The progress state is shown before the request goes out, and the loaded state stays
        // hidden until markSessionValid runs.
        markSessionInvalid();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("format", "json");
        // The request sends only format=json, and the returned id replaces any earlier one.
        requestId = networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_INFO, new AccountInfoCallback(this), data);
    }

    @Override
    protected final void markSessionInvalid() {
        super.markSessionInvalid();
        progressView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadedView.setVisibility(View.GONE);
    }

    @Override
    public final void markSessionValid() {
        super.markSessionValid();
        progressView.setVisibility(View.GONE);
        loadedView.setVisibility(View.VISIBLE);
        menuItems.clear();
        // With cash enabled the list has seven labels, and deposit information sits at index 3.
        // Without it there are six, so index 3 is change password. The same position therefore
        // maps to a different label depending on cashEnabled.
        if (cashEnabled) {
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_change_username")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_withdraw_information")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_personal_information")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_deposit_information")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_change_password")));            
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_pin")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_log_out")));
        } else {
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_change_username")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_withdraw_information")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_personal_information")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_change_password")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_pin")));
            menuItems.add(getString(getLanravoResources().getResourceId("lanravo_i4_my_account_log_out")));
        }
        accountAdapter.notifyDataSetChanged();
        // The click listener is set after the list has been filled, on every call.
        listView.setOnItemClickListener(new AccountItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
