/*
 * Stand-in for Amazon's mobile ads SDK: the banner view. A loaded ad is a plain placeholder of
 * the banner's size; no ad is fetched.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdLayout extends FrameLayout {
	private final AdSize size;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
		this.size = size;
	}

	public boolean loadAd(AdTargetingOptions options) {
		if (AdRegistration.appKey == null) {
			return false;
		}
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Amazon ad " + size.getWidth() + "x" + size.getHeight());
		placeholder.setTextColor(Color.BLACK);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(255, 200, 60));
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getHeight(),
				getResources().getDisplayMetrics());
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		return true;
	}

	public void destroy() {
		removeAllViews();
	}
}
