/*
 * Wraps logcat under one tag and provides string, number and screen helpers. startActivity and
 * showMessage post their work to the main looper, so they can be called from a network thread and
 * return at once.
 */
package com.jalvedex.cross.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/** Logging, numbers, and the SDK's screen helpers; what shows runs on the main thread. */
public final class FileUtils {
	private static final String TAG = "CrossPromotion";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void logInfo(String message) {
		Log.i(TAG, message);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Trims the input first. Null, empty or non-numeric input returns def: " 42 " gives 42, "4x"
	 * gives def.
	 */
	public static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static void startActivity(final Context context, final Intent intent) {
		// Starting an activity from a context that is not an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					log("no activity for " + intent);
				}
			}
		});
	}

	public static void showMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean isFullScreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	public static boolean isPortrait(Activity activity) {
		// Any orientation other than landscape, square or undefined included, counts as portrait.
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Whether the activity shows a title bar, which the panel then shows too. */
	public static boolean getTitleBar(Activity activity) {
		return !activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE);
	}
}
