/*
 * Stand-in for TNK's offer-wall SDK (an ad service is not rebuilt): the offer wall is a plain
 * dialog with its title and the user it was opened for.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class TnkSession {
	private static String appId;
	private static String userName;

	public static void initInstance(Context context, String id) {
		appId = id;
	}

	public static void setUserName(Context context, String name) {
		userName = name;
	}

	public static void showAdList(Activity activity, String title) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage("TNK offer wall (stand-in)\napp " + appId + "\nuser " + userName)
				.setPositiveButton("Close", null).show();
	}
}
