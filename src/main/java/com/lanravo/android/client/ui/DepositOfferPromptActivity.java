/*
 * Shows the deposit-offer prompt with an animated HeavenlyView, a confirm button and an
 * HTML-formatted cancel label, and records that the prompt was seen when the activity is created.
 * The animation follows the lifecycle: it starts in onDelegateStart, stops in onDelegateStop and
 * is released in onDelegateDestroy. On a configuration change, the old view is released and a new
 * one is started.
 */
package com.lanravo.android.client.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.lanravo.android.client.ui.views.HeavenlyView;
import com.lanravo.PromptCancelListener;
import com.lanravo.PromptConfirmListener;
import com.lanravo.Analytics;

public class DepositOfferPromptActivity extends LanravoBaseActivity
{
	private HeavenlyView	heavenlyView;
	private Button			confirmButton;
	private TextView		cancelLabel;


	/**
	 * It must run again after every setContentView.
	 */
	private void bindViews()
	{
		confirmButton = (Button) findViewByName("lanravoPromptDepositConfirm");
		cancelLabel = (TextView) findViewByName("lanravoPromptDepositCancel");

		heavenlyView = (HeavenlyView) findViewByName("lanravoHeavenlyView");
	}

	/**
	 * Sets five rays and no sparkles and attaches both click listeners; the cancel text is parsed
	 * as HTML, so markup in the string resource is rendered.
	 */
	private void setupPrompt()
	{
		heavenlyView.setNumberOfRays(5);
		heavenlyView.setNumberOfSparkles(0);

		cancelLabel.setText(Html.fromHtml(getString(getLanravoResources().getResourceId("lanravo_i4_prompt_deposit_cancel"))));

		cancelLabel.setOnClickListener(new PromptCancelListener(this));

		confirmButton.setOnClickListener(new PromptConfirmListener(this));
	}

	/**
	 * Re-inflates without calling super, rebinds the views and listeners, and moves the animation
	 * from the old view to the new one.
	 */
	@Override
	public final void onLanravoConfigurationChanged(Configuration newConfig)
	{
		// The old view is released before the layout is replaced, because after bindViews the
		// field points to the new view.
		heavenlyView.release();

		setContentView(getLanravoResources().getLayoutId("lanravo_i11_prompt_deposit_offer"));

		bindViews();

		setupPrompt();

		heavenlyView.startAnimating();
	}

	@Override
	public final void onDelegateCreate(Bundle savedInstanceState)
	{
		super.onDelegateCreate(savedInstanceState);
		setContentView(getLanravoResources().getLayoutId("lanravo_i11_prompt_deposit_offer"));

		Analytics.trackEvent(getLanravoResources(), this, "Deposit Offer Prompt Seen", null);

		bindViews();

		setupPrompt();
	}

	@Override
	public final void onDelegateStart()
	{
		super.onDelegateStart();

		heavenlyView.startAnimating();
	}

	@Override
	public final void onDelegateStop()
	{
		super.onDelegateStop();

		heavenlyView.stopAnimating();
	}

	@Override
	public final void onDelegateDestroy()
	{
		super.onDelegateDestroy();

		heavenlyView.release();
	}
}
