/*
 * Runs the first-use intro screen: a pulsing create-account button, navigation bars and a login
 * form with a remember-me box. Click handling lives in separate listener classes, which call back
 * into the public static methods here. attemptLogin checks network, username and password in that
 * order, shows a cancelable progress dialog and sends a USER_LOGIN request. It stores the request
 * id so that onDelegateStop can cancel the request and dismiss the progress dialog. A
 * configuration change re-inflates the layout, rebuilds the animator and listeners and keeps the
 * typed text. Back and an "exit" intent both relaunch the host app's launch activity.
 */
package com.lanravo.android.client.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.ButtonClickListener;
import com.lanravo.LoginCancelListener;
import com.lanravo.LoginClickListener;
import com.lanravo.LoginResponseHandler;
import com.lanravo.MoneyFormatter;
import com.lanravo.PreferenceStore;
import com.lanravo.RememberMeClickListener;
import com.lanravo.WhatIsClickListener;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

public class FirstUseIntroActivity extends LanravoBaseActivity {
    private ObjectAnimator animator;

    private View competeBar;
    private View winPrizesBar;
    private View createAccountView;
    private EditText usernameField;
    private EditText passwordField;
    private TextView loginView;
    private View rememberMeBar;
    private CheckBox rememberMeBox;
    private View whatIsView;

    private ProgressDialog loginProgress;
    private int loginRequestId;


    // static accessors used by the listener classes

    public static void attemptLogin(FirstUseIntroActivity firstUseIntroActivity, boolean auto) {
        // These analytics parameters record whether the attempt was automatic and the checkbox
        // state. They are sent with the "Login Submit" event and passed to the response handler.
        HashMap<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("Automatic Login", Boolean.toString(auto));
        loginParams.put("Remember Me Checkbox", Boolean.toString(firstUseIntroActivity.rememberMeBox.isChecked()));

        // Network is checked first; when it is unavailable, only a message dialog is shown and no
        // field is validated.
        if (firstUseIntroActivity.getLanravoResources().getConnectivityHelper().isNetworkAvailable()) {
            String username = firstUseIntroActivity.usernameField.getText().toString();
            if (username != null && username.length() != 0) {
                String password = firstUseIntroActivity.passwordField.getText().toString();
                if (password != null && password.length() != 0) {
                    boolean rememberMe = firstUseIntroActivity.rememberMeBox.isChecked();
                    // The progress dialog can be cancelled by the user, and cancellation goes to
                    // LoginCancelListener with this activity.
                    firstUseIntroActivity.loginProgress = ProgressDialog.show(firstUseIntroActivity, null, firstUseIntroActivity.getString(firstUseIntroActivity.getLanravoResources().getResourceId("lanravo_logging_in")));
                    firstUseIntroActivity.loginProgress.setCancelable(true);
                    firstUseIntroActivity.loginProgress.setOnCancelListener(new LoginCancelListener(firstUseIntroActivity));
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("username", username);
                    params.put("password", password);
                    params.put("rememberMe", rememberMe);
                    params.put("gameId", firstUseIntroActivity.getLanravoResources().getConfig().getGameId());

                    // When the push-notification registration flag is set, the stored token is
                    // sent with the login; an empty string is used if the token is absent.
                    if (PreferenceStore.getInstance(firstUseIntroActivity.getApplicationContext()).getBoolean("GCM_REGISTERED", false)) {
                        params.put("notificationService", "gcm");
                        params.put("notificationToken", PreferenceStore.getInstance(firstUseIntroActivity.getApplicationContext()).getString("GCM_TOKEN", ""));
                    }

                    Analytics.trackEvent(firstUseIntroActivity.getLanravoResources(), firstUseIntroActivity, "Login Submit", loginParams);
                    // The request id is kept so that onDelegateStop, and the listeners through
                    // getLoginRequestId, can refer to this request.
                    firstUseIntroActivity.loginRequestId = firstUseIntroActivity.networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_LOGIN, new LoginResponseHandler(firstUseIntroActivity, loginParams, rememberMe), params);
                } else {
                    firstUseIntroActivity.passwordField.requestFocus();
                    firstUseIntroActivity.passwordField.setError(firstUseIntroActivity.getResources().getString(firstUseIntroActivity.getLanravoResources().getResourceId("lanravo_login_no_password")));
                }
            } else {
                firstUseIntroActivity.usernameField.requestFocus();
                firstUseIntroActivity.usernameField.setError(firstUseIntroActivity.getResources().getString(firstUseIntroActivity.getLanravoResources().getResourceId("lanravo_login_no_username")));
            }
        } else {
            LanravoDialogActivity.showSimpleMessage(firstUseIntroActivity, "lanravo_network_required_title", "lanravo_network_required_message", new String[0]);
        }
    }

    public static ProgressDialog getLoginProgress(FirstUseIntroActivity firstUseIntroActivity) {
        // Null until attemptLogin has shown a progress dialog.
        return firstUseIntroActivity.loginProgress;
    }

    public static int getLoginRequestId(FirstUseIntroActivity firstUseIntroActivity) {
        // Zero until the first login request has been sent, because int fields start at 0.
        return firstUseIntroActivity.loginRequestId;
    }

    public static EditText getPasswordField(FirstUseIntroActivity firstUseIntroActivity) {
        return firstUseIntroActivity.passwordField;
    }

    public static CheckBox getRememberMeBox(FirstUseIntroActivity firstUseIntroActivity) {
        return firstUseIntroActivity.rememberMeBox;
    }


    // private helper methods

    private void bindViews() {
        // Views are looked up by resource name, so this must run after setContentView. It must run
        // again after each re-inflation, because the old references point at discarded views.
        competeBar = findViewByName("lanravoIntroCompeteBar");
        winPrizesBar = findViewByName("lanravoIntroWinPrizesBar");
        createAccountView = findViewByName("lanravoFirstUseIntroCreateAccount");
        usernameField = (EditText) findViewByName("lanravoFirstUseIntroUsername");
        passwordField = (EditText) findViewByName("lanravoFirstUseIntroPassword");
        loginView = (TextView) findViewByName("lanravoFirstUseIntroLogin");
        rememberMeBar = findViewByName("lanravoFirstUseIntroRememberMeBar");
        rememberMeBox = (CheckBox) findViewByName("lanravoFirstUseIntroRememberMe");
        whatIsView = findViewByName("lanravo_ab_what_is");
    }

    private void setupListeners() {
        ButtonClickListener clickListener = new ButtonClickListener(this);
        // The pulsing animator is built once for each createAccountView: a rotation drops the old
        // one first.
        if (animator == null) {
            // The alpha goes 1.0 → 0.8 → 1.0 over 1500 ms and repeats without end. It is only
            // started by onDelegateStart or by a configuration change, never here.
            animator = ObjectAnimator.ofFloat(createAccountView, "alpha", new float[]{1.0f, 0.8f, 1.0f});
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }

        competeBar.setOnClickListener(clickListener);
        winPrizesBar.setOnClickListener(clickListener);
        createAccountView.setOnClickListener(clickListener);

        passwordField.setTypeface(getTypeface("HELVETICA_LIGHT"));
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The remember-me box is checked when the preference has never been stored.
        rememberMeBox.setChecked(PreferenceStore.getInstance(this).getBoolean("REMEMBERED_PRECHECK", true));

        rememberMeBar.setOnClickListener(new RememberMeClickListener(this));
        loginView.setOnClickListener(new LoginClickListener(this, this));
        whatIsView.setOnClickListener(new WhatIsClickListener(this));
    }


    // overriden onDelegate activity methods

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);

        // The typed text is read before setContentView, because the new layout brings new, empty
        // fields.
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_first_use_intro"));
        viewTracker.refresh();
        bindViews();
        // The old animator still targets the discarded view. Clearing it makes setupListeners
        // build a new one on the new createAccountView.
        animator.cancel();
        animator = null;
        setupListeners();
        // The new animator is not running yet, so it is started here.
        animator.start();

        usernameField.setText(username);
        passwordField.setText(password);
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        Analytics.onIntroOpened();
        // An "exit" extra closes the intro at once through onBackPressed. The layout below is
        // still set and bound.
        if (getIntent().getBooleanExtra("exit", false)) {
            onBackPressed();
        } else if (Analytics.shouldShowTournamentInfo(getLanravoResources(), this)) {
            startActivity(new Intent(this, TournamentInfoActivity.class));
        }
        // The more-info screen opens once: the flag defaults to true and is cleared before the
        // screen starts, but only while the client is enabled.
        boolean shown = PreferenceStore.getInstance(this).getBoolean("LANRAVO_FIRST_USE", true);
        if (Lanravo.isLanravoEnabled(this) && shown) {
            PreferenceStore.getInstance(this).putBoolean("LANRAVO_FIRST_USE", false);
            startActivity(new Intent(this, FirstUseMoreInfoActivity.class));
        }

        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_first_use_intro"));
        viewTracker.refresh();
        bindViews();
        setupListeners();
    }

    @Override
    public final boolean handleMenuItem(MenuItem item) {
        boolean handled = true;
        // Only the exit item is handled here; any other item goes to the base class.
        if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuExit")) {
            finish();
        } else {
            handled = super.handleMenuItem(item);
        }
        return handled;
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        // This relies on setupListeners having created the animator during onDelegateCreate.
        animator.start();
        viewTracker.refresh();
        // A stored user id pre-fills the username field when MoneyFormatter.hasText accepts it.
        String username = PreferenceStore.getInstance(this).getString("USER_ID", "");
        if (MoneyFormatter.hasText(username)) {
            usernameField.setText(username);
        }
    }

    @Override
    public final void onDelegateStop() {
        super.onDelegateStop();
        animator.cancel();
        // This cancels the pending login by its stored id, which is 0 if no request was sent. Any
        // exception from dismissing the progress dialog is ignored.
        networkTaskManager.cancelTask(loginRequestId);
        try {
            if (loginProgress != null && loginProgress.isShowing()) {
                loginProgress.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The isFinishing guard stops a second press, or an exit intent, from relaunching twice.
        if (!isFinishing()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                try {
                    finish();
                    // The two flags bring an existing instance of the launch activity forward
                    // instead of stacking a new one. The exit is logged even if starting it
                    // throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                }
                Analytics.onExitLanravo();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent replaces the stored one, so later getIntent calls see its extras.
        setIntent(intent);
        if (getIntent().getBooleanExtra("exit", false)) {
            onBackPressed();
        }
    }
}
