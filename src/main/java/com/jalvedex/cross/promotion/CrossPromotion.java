/*
 * Sets up and drives a cross-promotion client. Each constructor stores the app id and key in the
 * shared static Config, registers a receiver for virtual-id replies and connects on a background
 * thread. The show and prepare methods check whether connecting has already filled the relevant
 * Config URL; if not, they connect first through tryToGetConnect and then open the full-screen or
 * panel activity. Point queries and consumption call HttpRequest.run on the calling thread and
 * store the parsed reply in instance fields. handler, ctx and clickDelegate are static, so every
 * instance shares them and the latest assignment wins.
 */
package com.jalvedex.cross.promotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;

import com.jalvedex.cross.internal.Config;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.internal.VirtualIdReceiver;
import com.jalvedex.cross.net.HttpRequest;
import com.jalvedex.cross.utils.CacheConfig;
import com.jalvedex.cross.utils.FileUtils;
import com.jalvedex.cross.utils.PanelDataManager;
import com.jalvedex.cross.utils.PromotionManager;
import com.jalvedex.cross.utils.UrlHelper;

import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CrossPromotion {
	private ProgressDialog progressDialog;
	/**
	 * Set through runOnUiThread by the Activity constructor, so if that constructor runs off the
	 * UI thread it stays null until the posted runnable runs; tryToGetConnect posts its dialogs
	 * through it.
	 */
	public static Handler handler = null;
	private VirtualIdReceiver receiver;
	private static ClickDelegate clickDelegate = null;
	private Timer timer = null;
	/**
	 * Last point value; -1 means no value could be fetched, and consumePoint writes -5 when it has
	 * no consume URL.
	 */
	private int cachedPoint = -1;
	public static Context ctx;

	public CrossPromotion(final Activity activity, final String appId,
			final String appKey, int type) {
		// The application context is kept, not the activity; destroy later unregisters the
		// receiver from this same context.
		ctx = activity.getApplicationContext();
		PromotionManager.adType = type;
		FileUtils.logInfo("Papaya CrossPromotion Unity SDK init version V1.21");
		CacheConfig.init(activity);
		Config.APP_ID = appId;
		Config.appKey = appKey;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handler = new Handler();
			}
		});
		// Registered before the connect thread starts, so the receiver is in place before the
		// broadcast sent on success can be answered.
		registerReceiver(ctx);

		new Thread() {
			public void run() {
				PromotionManager.connect(appId, appKey,
						new ConnectedDelegate() {
							@Override
							public void finished(boolean ok) {
								if (ok) {
									// Only this constructor broadcasts for the virtual id; the
									// Context constructor prepares the full-screen ad instead.
									sendBroadCast(activity);
								}
							}
						});
			};
		}.start();

	}

	public CrossPromotion(final Context context, final String appId,
			final String appKey, int type) {
		ctx = context;
		PromotionManager.adType = type;
		FileUtils.logInfo("Papaya CrossPromotion SDK init version V1.21");
		CacheConfig.init(context);
		Config.APP_ID = appId;
		Config.appKey = appKey;

		// Handler binds to the looper of the calling thread, so this constructor must run on a
		// thread that has one, normally the UI thread.
		handler = new Handler();
		registerReceiver(context);
		new Thread() {
			@Override
			public void run() {
				PromotionManager.connect(appId, appKey,
						new ConnectedDelegate() {
							@Override
							public void finished(boolean isSucess) {
								if (isSucess) {
									prepareFullScreenAD(context);
								} else {
									FileUtils
											.log("Network connection failed.");
								}
							}
						});
			}
		}.start();
	}

	public CrossPromotion(Context context, String appId, String appKey,
			int type, int unityVersionCode) {
		// unityVersionCode is accepted but not used.
		this(context, appId, appKey, type);
	}

	public void setClickDelegate(final ClickDelegate delegate) {
		clickDelegate = delegate;
	}

	/**
	 * Clear the received delegate
	 */
	public void clearClickDelegate() {
		clickDelegate = null;
	}

	public static ClickDelegate getClickDelegate() {
		return clickDelegate;
	}

	/**
	 * Prepare the full screen ad, connecting first if no data is available.
	 */
	public void prepareFullScreenAD(Context context) {
		if (context == null) {
			FileUtils.log("context con is null");
			return;
		}
		// Builds the ad view only once a panel URL exists; otherwise it connects and the connect
		// callback calls this method again. If connecting fails it only logs, so there is no retry
		// loop.
		if (!FileUtils.isEmpty(Config.panelUrl)) {
			FullADActivity.fullAdView = new BannerAdView(context,
					10, false,false, true);
		} else {
			tryToGetConnect(context);
		}
	}

	/**
	 * Show full screen advertise, connecting first if no data is available.
	 */
	public void showFullScreenAd(Activity activity) {
		if (activity == null) {
			FileUtils.log("context con is null");
			return;
		}
		// With no full-ad URL yet, a progress dialog is shown and a connect runs with
		// needShowPanel false, so success opens the full-screen activity.
		if (!FileUtils.isEmpty(Config.fullAdUrl)) {
			showFullIntent(activity);
		} else {
			tryToGetConnect(activity, 0, false);
		}
	}

	/**
	 * Show interstrial panel advertise
	 * 
	 * @param activity
	 * @param useAnim
	 */
	public void showPanel(Activity activity, int useAnim) {
		if (activity == null) {
			FileUtils.log("context con is null");
			return;
		}
		if (!FileUtils.isEmpty(Config.panelUrl)) {
			panel(activity, useAnim);
		} else {
			tryToGetConnect(activity, useAnim, true);
		}
	}

	public boolean isConnect() {
		return (!FileUtils.isEmpty(Config.connectUrl));
	}

	/**
	 * Query the points of the game.
	 * 
	 * @return -1: the request failed; otherwise the points returned by the
	 *         server.
	 */
	public int queryPPYPoint() {
		return getPoint();
	}

	/**
	 * Consume ppy point .Recommendation that invoking this function in the new
	 * thread
	 * 
	 * @param ppy
	 *            the point that you want consume.
	 * @return -4: called again within 15 seconds; -5: consume failed;
	 *         otherwise the result returned by the server.
	 */
	public int consumePPYPoint(int ppy) {
		return consumePoint(ppy);
	}

	/**
	 * Setting the delegate of panel
	 * 
	 * @param delegate
	 */
	public void setPanelFinishedDel(PanelFinishedDelegate delegate) {
		PanelDataManager.getInstance().setPanelFinishedDelegate(delegate);
	}

	/**
	 * Setting the delegate of full screen ad closed
	 * 
	 * @param delegate
	 */
	public void setFullAdClosedDelegate(CloseDelegate delegate) {
		FullADActivity.setCloseDelegate(delegate);
	}

	/**
	 * Has no effect.
	 * 
	 * @param isAuto
	 */
	public void setAutoFresh(boolean isAuto) {
	}

	private void showProgress(Activity con) {
		// Reuses the existing dialog; dismissProgess nulls it, so the next call builds a new one
		// for the activity passed in. The last argument makes it cancelable.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(con, "", "Loading...",
					true, true);
		} else {
			progressDialog.show();
		}
	}

	final void openWirelessSetting(Context con) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
		FileUtils.startActivity(con, intent);
	}

	public static interface CloseDelegate {
		public void closed();
	}

	public static interface ConnectedDelegate {
		public void finished(boolean isSucess);
	}

	public int getAdType() {
		return PromotionManager.adType;
	}

	final void dismissProgess() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Nulled even when not showing, so a stale dialog tied to an earlier activity is never
		// reused.
		progressDialog = null;
	}

	final void showFullIntent(Activity context) {
		Intent full = new Intent(context, FullADActivity.class);
		full.putExtra("isFull", FileUtils.isFullScreen(context));
		full.putExtra("isPortrait", FileUtils.isPortrait(context));
		FileUtils.startActivity(context, full);
	}

	final void panel(Activity activity, int animType) {
		if (PanelDataManager.getInstance().getArray() == null) {
			FileUtils.showMessage(activity, "Can't get the panel data");
		} else {
			// The timer is started only on the first panel shown by this instance and calls
			// PromotionManager.refresh every Config.refreshPeriod milliseconds until destroy
			// cancels it.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new RefreshTask(), Config.refreshPeriod,
						Config.refreshPeriod);
			}

			Intent panel = new Intent(activity, NewPanelActivity.class);
			panel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean isLanscape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			// The panel activity receives 20 in landscape and 21 in any other orientation.
			panel.putExtra("type", isLanscape ? 20 : 21);
			panel.putExtra("showType", animType);
			panel.putExtra("titlebar", FileUtils.getTitleBar(activity));
			if (FileUtils.isFullScreen(activity)) {
				panel.putExtra("isFull", true);
			} else {
				panel.putExtra("isFull", false);
			}
			FileUtils.startActivity(activity, panel);
		}
	}

	public void destroy() {
		// Cancelling and nulling the timer lets a later panel call start a fresh one.
		PromotionManager.release();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		clearClickDelegate();
		unregisterReceiver(ctx);
	}

	private int getPoint() {

		// With no point URL, connects once and checks again; if the URL is still empty, -1 is
		// returned without a request.
		if (FileUtils.isEmpty(Config.pointUrl)) {
			PromotionManager.connect(Config.APP_ID,
					Config.appKey);
		}
		if (FileUtils.isEmpty(Config.pointUrl)) {
			cachedPoint = -1;
		} else {
			// If the URL contains "?=" the bare params are appended, otherwise the full query
			// string from UrlHelper.
			String request = Config.pointUrl
					+ (Config.pointUrl.contains("?=") ? UrlHelper.getParams() : UrlHelper
							.getQueryString());
			HttpRequest httpRequest = new HttpRequest(UrlHelper.buildUrl(request));
			httpRequest.callback = new HttpRequest.ResponseCallback() {

				@Override
				public void onResponse(URLConnection urlConnection) {
					String content = UrlHelper.readContent(urlConnection);
					// The reply body is parsed with -1 as the fallback passed to parseInt, so a
					// reply of "120" gives 120.
					cachedPoint = FileUtils.parseInt(content, -1);
					FileUtils.log("finished before interrrupt content = " + content);
				}

				@Override
				public void onFailure(int status) {
					cachedPoint = -1;
					FileUtils.log("Failed before interrrupt + statuscode = " + status);
				}
			};
			// run is called directly rather than in a new thread, so the value returned below is
			// whatever the callback has set by the time run returns; callers should not be on the
			// UI thread.
			httpRequest.run();

			FileUtils.log("after sleep !!! ppy = " + cachedPoint);
		}
		return cachedPoint;
	}

	/**
	 * Time of the last accepted consume attempt in milliseconds; 0 means no attempt yet.
	 */
	private long time = 0;

	private int consumePoint(int ppy) {
		if (FileUtils.isEmpty(Config.consumeUrl)) {
			PromotionManager.connect(Config.APP_ID,
					Config.appKey);
		}

		// Requests within 15 seconds of the previous one are rejected
		if (time == 0) {
			time = System.currentTimeMillis();
		} else {
			// Example: an attempt at 100000 ms is accepted and stored; one at 110000 ms returns -4
			// and leaves time unchanged; one at 116000 ms passes and becomes the new time. time is
			// set before the request, so a failed request still starts the 15-second wait.
			if (System.currentTimeMillis() - time <= 15000) {
				return -4;
			}
			time = System.currentTimeMillis();
		}

		int result = -5;
		if (FileUtils.isEmpty(Config.consumeUrl)) {
			// Still no consume URL after connecting, so -5 is returned without a request.
			cachedPoint = -5;
			result = cachedPoint;
		} else {

			// The "{1}" placeholder takes the amount, so with ppy 50 every "{1}" becomes "50"
			// before the params are appended.
			String request = Config.consumeUrl.replace("{1}",
					Integer.toString(ppy))
					+ UrlHelper.getParams();
			HttpRequest httpRequest = new HttpRequest(UrlHelper.buildUrl(request));
			httpRequest.callback = new HttpRequest.ResponseCallback() {

				@Override
				public void onResponse(URLConnection urlConnection) {
					String content = UrlHelper.readContent(urlConnection);
					consumeResult = FileUtils.parseInt(content, -5);
					FileUtils.log("consume finished before interrrupt content = " + content);
				}

				@Override
				public void onFailure(int status) {
					consumeResult = -5;
					FileUtils.log("consumeFailed before interrrupt + statuscode = " + status);
				}
			};
			httpRequest.run();

			FileUtils.log("after sleep !!! result = " + consumeResult);
			result = consumeResult;
		}
		return result;
	}

	// -4: requested too often; -5: error
	int consumeResult = -5;

	private void registerReceiver(Context context) {
		if (context == null) {
			FileUtils.log("context con is null");
			return;
		}
		// Each call replaces the field, so only the latest receiver can be unregistered by
		// unregisterReceiver.
		receiver = new VirtualIdReceiver();
		IntentFilter filter = new IntentFilter(
				"com.papayamobile.ACTION_RETURN_VIRTUAL_ID");
		context.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver(Context context) {
		if (context == null) {
			FileUtils.log("context con is null");
			return;
		}
		// The null check and reset let destroy run more than once without unregistering the same
		// receiver twice.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Send board cast to get virtual Id
	 */
	final void sendBroadCast(Context context) {
		if (context == null) {
			FileUtils.log("context con is null");
			return;
		}
		Intent intent = new Intent("com.papayamobile.ACTION_GET_VIRTUAL_ID");
		intent.putExtra("packageName", context.getPackageName());
		// The leading "V" is dropped, so the extra carries "1.21".
		intent.putExtra("version", "V1.21".substring(1));
		context.sendBroadcast(intent);
	}

	private void tryToGetConnect(final Activity context, final int animTyle,
			final boolean needShowPanel) {
		if (context == null) {
			FileUtils.log("context con is null");
			return;
		}
		// Posted to the shared handler so the dialog is created on the handler's thread, not on
		// the caller's or connect thread.
		handler.post(new Runnable() {
			public void run() {
				showProgress(context);
			}
		});

		new Thread() {
			public void run() {
				PromotionManager.connect(Config.APP_ID, Config.appKey,
						new ConnectedDelegate() {

							@Override
							public void finished(final boolean ok) {
								// The connect callback may run on the background thread, so
								// dismissal goes through the handler.
								handler.post(new Runnable() {
									@Override
									public void run() {
										dismissProgess();
									}
								});
								if (ok) {
									// On success the panel or the full-screen activity is started
									// straight from the callback thread.
									if (needShowPanel) {
										panel(context, animTyle);
									} else {
										showFullIntent(context);
									}
								} else {
									// On failure the dialog offers the wireless settings screen;
									// Skip just closes it.
									handler.post(new Runnable() {
										@Override
										public void run() {
											new AlertDialog.Builder(context)
													.setMessage(
															"Connect to internet and enjoy more wonderful FREE games!")
													.setPositiveButton(
															"Connect",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	openWirelessSetting(context);
																}
															})
													.setNegativeButton("Skip",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																}
															}).show();
										}
									});
								}
							}
						});
			};
		}.start();
	}

	/**
	 * Used by prepareFullScreenAD: no progress or dialog, and a failed connect is only logged.
	 */
	private void tryToGetConnect(final Context context) {
		new Thread() {
			public void run() {
				PromotionManager.connect(Config.APP_ID, Config.appKey,
						new ConnectedDelegate() {

							@Override
							public void finished(boolean isSucess) {
								if (isSucess) {
									prepareFullScreenAD(context);
								} else {
									FileUtils
											.log("Network connection failed.");
								}
							}
						});
			};
		}.start();
	}

	/**
	 * Stored statically by setClickDelegate and read by other classes through getClickDelegate.
	 */
	public static interface ClickDelegate {
		public void click(JSONObject userInfo);
	}

	/**
	 * Passed on to PanelDataManager by setPanelFinishedDel.
	 */
	public static interface PanelFinishedDelegate {
		public void finished(boolean isSuc);
	}

	final class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, not on the UI thread.
			PromotionManager.refresh();
		}

	}

}
