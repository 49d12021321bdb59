/*
 * Builds a scrolling list of the promoted apps from PanelDataManager's array, with one button per
 * app showing its name and description, then a Close button. Tapping an app reports it and opens
 * its page through BannerAdView.open, then closes the panel. Every finish() reports finished(true)
 * to the panel delegate, so a tap and Close look the same to it. Intent extras choose the title
 * bar, full screen, orientation and transition.
 */
package com.jalvedex.cross.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvedex.cross.promotion.BannerAdView;
import com.jalvedex.cross.utils.PanelDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The panel of promoted games, from PanelDataManager: a tap on one opens it, Close goes back; either
 * way the panel-finished delegate hears of it.
 */
public class NewPanelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The title bar stays unless "titlebar" is false. The window feature must be requested
		// before setContentView below.
		if (!intent.getBooleanExtra("titlebar", true)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (intent.getBooleanExtra("isFull", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Only type 20 gives landscape; any other value, or none (21), gives portrait.
		setRequestedOrientation(intent.getIntExtra("type", 21) == 20 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any non-zero showType fades the panel in.
		if (intent.getIntExtra("showType", 0) != 0) {
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("More FREE games");
		title.setTextSize(24);
		title.setTextColor(Color.WHITE);
		list.addView(title);
		JSONArray apps = PanelDataManager.getInstance().getArray();
		// A null array, before the data came or after release, leaves just the title and Close.
		for (int i = 0; apps != null && i < apps.length(); i++) {
			final JSONObject app = apps.optJSONObject(i);
			list.addView(button(app.optString("name") + "\n" + app.optString("desc"), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BannerAdView.open(NewPanelActivity.this, app);
					finish();
				}
			}));
		}
		list.addView(button("Close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(Color.rgb(30, 30, 45));
		scroll.addView(list);
		setContentView(scroll);
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	@Override
	public void finish() {
		super.finish();
		PanelDataManager.getInstance().finished(true);
	}
}
