/*
 * Builds a red vertical box of three centred white lines from PromotionManager.fullAd as it is at
 * construction: the app's name, its description and a "Tap to get it FREE" call. A tap reports the
 * app to the click delegate and opens its "url". The static open() is shared with the panel's app
 * buttons.
 */
package com.jalvedex.cross.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.cross.utils.FileUtils;
import com.jalvedex.cross.utils.PromotionManager;

import org.json.JSONObject;

/** The ad of a promoted app, as the server gave it for the full-screen ad: a tap opens the app's page. */
public class BannerAdView extends LinearLayout {
	public BannerAdView(Context context, int padding, boolean small, boolean animate, boolean fill) {
		super(context);
		final JSONObject ad = PromotionManager.fullAd;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(Color.rgb(200, 60, 40));
		setLayoutParams(new LayoutParams(fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
				fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
		// Without an ad the box stays empty and takes no taps.
		if (ad == null) {
			return;
		}
		// The small variant uses 18/12/12 sp text, the large one 32/18/18.
		line(ad.optString("name"), small ? 18 : 32).setTypeface(Typeface.DEFAULT_BOLD);
		line(ad.optString("desc"), small ? 12 : 18);
		line("Tap to get it FREE", small ? 12 : 18);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ad is the object read at construction, so a later change to fullAd does not
				// alter what a tap opens.
				open(getContext(), ad);
			}
		});
		if (animate) {
			startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
	}

	private TextView line(String text, int size) {
		TextView line = new TextView(getContext());
		line.setText(text);
		line.setTextSize(size);
		line.setTextColor(Color.WHITE);
		line.setGravity(Gravity.CENTER);
		addView(line);
		return line;
	}

	/** A promoted app was picked: the click delegate hears of it and its page opens. */
	public static void open(Context context, JSONObject app) {
		if (CrossPromotion.getClickDelegate() != null) {
			CrossPromotion.getClickDelegate().click(app);
		}
		// An app with no "url" gives an empty address. FileUtils.startActivity logs, and does not
		// throw, when nothing handles the intent.
		FileUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(app.optString("url"))));
	}
}
