/*
 * Stand-in for the Unity engine's UnityPlayerActivity, the game's main activity: it sets
 * UnityPlayer.currentActivity and shows a plain view where the engine would draw the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		TextView game = new TextView(this);
		game.setText("Unity game");
		game.setTextColor(Color.WHITE);
		game.setBackgroundColor(Color.rgb(20, 40, 70));
		game.setGravity(Gravity.CENTER);
		setContentView(game);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnityPlayer.currentActivity = this;
	}
}
