/*
 * Shows the more-info screen with HTML-formatted tagline and "already have an account" texts; both
 * the create-account view and the inner info box use one click listener. Creation and
 * configuration changes run the same sequence: set the layout, refresh and set up the view
 * tracker, bind views, then attach listeners. Creation can also open the tournament info screen on
 * top, and each start clears the analytics session and resumes the view tracker.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanravo.AlreadyHaveAccountClickListener;
import com.lanravo.Analytics;
import com.lanravo.InfoClickListener;

public class FirstUseMoreInfoActivity extends LanravoBaseActivity {
    private TextView taglineView;
    private View createAccountView;
    private View innerInfoBox;
    private TextView alreadyHaveAccountView;


    // private helper methods

    private void bindViews() {
        // These references are only valid for the current layout, so they are rebound after every
        // setContentView.
        taglineView = (TextView) findViewByName("lanravoInfoTagline");
        createAccountView = findViewByName("lanravoCreateAccount");
        innerInfoBox = findViewByName("lanravoInnerInfoBox");
        alreadyHaveAccountView = (TextView) findViewByName("lanravoAlreadyHaveAnAccount");
    }

    private void setupListeners() {
        InfoClickListener clickListener = new InfoClickListener(this);
        // Html.fromHtml lets markup in the string resource render as styled text.
        taglineView.setText(Html.fromHtml(getString(getLanravoResources().getResourceId("lanravo_i4_info_tagline"))));

        createAccountView.setOnClickListener(clickListener);
        innerInfoBox.setOnClickListener(clickListener);
        alreadyHaveAccountView.setText(Html.fromHtml(getString(getLanravoResources().getResourceId("lanravo_i4_already_have_an_account"))));
        alreadyHaveAccountView.setOnClickListener(new AlreadyHaveAccountClickListener(this));
    }


    // overriden onDelegate activity methods

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        // setContentView discards every view, so the full bind-and-listen sequence has to be
        // repeated.
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_first_use_more_info"));
        viewTracker.refresh();
        viewTracker.setUp();
        bindViews();
        setupListeners();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_first_use_more_info"));
        viewTracker.refresh();
        viewTracker.setUp();
        bindViews();
        setupListeners();
        // Tournament info opens on top only after this screen's layout is ready.
        if (Analytics.shouldShowTournamentInfo(getLanravoResources(), this)) {
            startActivity(new Intent(this, TournamentInfoActivity.class));
        }
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        // The session is cleared on each start, not only the first one.
        Analytics.clearSession(false, getLanravoResources(), this);
        viewTracker.resume();
    }
}
