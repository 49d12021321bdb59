/*
 * Stand-in for Samsung AdHub: the banner view. Once set up with an inventory id and a size, a
 * started banner is a plain placeholder of that size; no ad is fetched.
 */
package com.sec.android.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sec.android.ad.info.AdSize;

public class AdHubView extends TextView {
	private AdSize size;

	public AdHubView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	public void init(Context context, String inventoryId, AdSize size) {
		this.size = size;
		float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		setWidth((int) (size.width * density));
		setHeight((int) (size.height * density));
	}

	public void startAd() {
		post(new Runnable() {
			public void run() {
				if (size != null) {
					setText("AdHub banner");
					setBackgroundColor(Color.rgb(30, 110, 200));
				}
			}
		});
	}

	public void stopAd() {
		post(new Runnable() {
			public void run() {
				setText("");
				setBackgroundColor(Color.TRANSPARENT);
			}
		});
	}
}
