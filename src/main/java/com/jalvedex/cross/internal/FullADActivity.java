/*
 * Shows the full-screen ad in a frame with a Close button at the top right. It reuses the prepared
 * ad view in the static fullAdView unless that view is missing or already shown elsewhere. Every
 * finish() of the screen, from Close or otherwise, calls the static close delegate, and that
 * delegate stays set for every later showing.
 */
package com.jalvedex.cross.internal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalvedex.cross.promotion.BannerAdView;
import com.jalvedex.cross.promotion.CrossPromotion;

/** The full-screen ad: the prepared ad view (or a new one) with a Close button; closing tells the delegate. */
public class FullADActivity extends Activity {
	/**
	 * Set by other code to a ready ad view; PromotionManager.release clears it.
	 */
	public static BannerAdView fullAdView;
	private static CrossPromotion.CloseDelegate closeDelegate;

	public static void setCloseDelegate(CrossPromotion.CloseDelegate delegate) {
		closeDelegate = delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent().getBooleanExtra("isFull", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(getIntent().getBooleanExtra("isPortrait", true) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		BannerAdView ad = fullAdView;
		// A view can sit in only one parent, so an ad still attached elsewhere is not reused. A
		// new one reads PromotionManager.fullAd itself.
		if (ad == null || ad.getParent() != null) {
			ad = new BannerAdView(this, 10, false, false, true);
		}
		FrameLayout frame = new FrameLayout(this);
		frame.addView(ad);
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(frame);
	}

	@Override
	public void finish() {
		super.finish();
		if (closeDelegate != null) {
			closeDelegate.closed();
		}
	}
}
