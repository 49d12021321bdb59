/*
 * Drives CrossPromotion as a game script would, against a CrossPromotionServer started for each
 * test. The static Config.serverUrl is pointed at that server before the activity and any
 * CrossPromotion are created. Tests cover the app panel, the full-screen ad, point queries and
 * consumption, behaviour with no server, and the virtual-id broadcast. waitFor drains the main
 * looper while polling. started pops the game's next started activity. texts gathers every
 * TextView's text from a view tree.
 */
package com.jalvedex.cross.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvedex.cross.internal.Config;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.internal.VirtualIdReceiver;
import com.jalvedex.cross.utils.UrlHelper;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.CrossPromotionServer;

/** The cross-promotion calls a Unity script makes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
	/**
	 * Written as the device's ANDROID_ID. Points are keyed by it on the server, and the request
	 * parameters carry it as udid.
	 */
	private static final String UDID = "5b1e0c7d9a2f4e31";
	private CrossPromotionServer server;
	private Activity game;
	private CrossPromotion cross;

	@Before
	public void start() throws Exception {
		server = CrossPromotionServer.start();
		// Config.serverUrl is static, so it must be set before any CrossPromotion is built.
		Config.serverUrl = server.url();
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, UDID);
	}

	@After
	public void stop() {
		// cross is null when a test never built one, or already destroyed it and cleared the
		// field.
		if (cross != null) {
			cross.destroy();
		}
		server.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds, then a final drain and assertion.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	private Intent started() throws InterruptedException {
		// peek leaves the intent queued, and get then removes it, so each call returns the
		// following start.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	/**
	 * Walks depth-first, adding a view's text before its children's, and appends into the list it
	 * returns.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}

	@Test
	public void panelListsTheServersOtherAppsAndReportsTheClickAndTheEnd() throws Exception {
		cross = new CrossPromotion(game, "sushichop", "sushichop-cross-key", 1);
		// One-element arrays let the lambdas write results that the test reads afterward.
		JSONObject[] clicked = new JSONObject[1];
		boolean[] finished = new boolean[1];
		cross.setClickDelegate(app -> clicked[0] = app);
		cross.setPanelFinishedDel(ok -> finished[0] = ok);
		cross.showPanel(game, 0);
		Intent intent = started();
		assertEquals(NewPanelActivity.class.getName(), intent.getComponent().getClassName());
		NewPanelActivity panel = Robolectric.buildActivity(NewPanelActivity.class, intent).setup().get();

		List<String> texts = texts(panel.getWindow().getDecorView(), new ArrayList<String>());
		// Each entry reads title, newline, description. The game's own app is left out of its
		// panel.
		assertTrue(texts.toString(), texts.contains("Noodle Run\nRun the noodle bar at rush hour."));
		assertTrue(texts.contains("Tempura Tower\nFry, flip and build."));
		assertFalse(texts.toString().contains("Sushi Chop\n"));
		// The content frame's first child is the list. The second child of its first row is the
		// view that takes the click.
		ViewGroup list = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("noodlerun", clicked[0].getString("id"));
		// The click opens the app's market link, finishes the panel, and reports true to the
		// finished delegate.
		assertEquals("market://details?id=com.example.noodlerun", shadowOf(panel).getNextStartedActivity().getDataString());
		assertTrue(panel.isFinishing());
		assertTrue(finished[0]);
	}

	@Test
	public void fullScreenAdShowsThePreparedAdAndItsCloseReachesTheDelegate() throws Exception {
		// This constructor takes the application context and prepares an ad in the background, so
		// the test waits for the static FullADActivity.fullAdView.
		cross = new CrossPromotion(game.getApplicationContext(), "noodlerun", "noodlerun-cross-key", 1, 20);
		waitFor(() -> FullADActivity.fullAdView != null);
		boolean[] closed = new boolean[1];
		cross.setFullAdClosedDelegate(() -> closed[0] = true);
		cross.showFullScreenAd(game);
		FullADActivity ad = Robolectric.buildActivity(FullADActivity.class, started()).setup().get();

		List<String> texts = texts(ad.getWindow().getDecorView(), new ArrayList<String>());
		// The prepared ad is for another of the server's apps, not noodlerun itself.
		assertTrue(texts.toString(), texts.contains("Sushi Chop"));
		View close = ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals("Close", ((TextView) close).getText().toString());
		close.performClick();
		assertTrue(ad.isFinishing());
		assertTrue(closed[0]);
	}

	@Test
	public void pointsAreReadConsumingLowersThemAndASecondConsumeWithin15SecondsIsRefused() {
		server.points.put(UDID, 120);
		cross = new CrossPromotion(game, "sushichop", "sushichop-cross-key", 1);
		assertEquals(120, cross.queryPPYPoint());
		// 120 - 30 = 90 remain, and the next query reads the same value.
		assertEquals(90, cross.consumePPYPoint(30));
		assertEquals(90, cross.queryPPYPoint());
		// A second consume inside 15 seconds returns -4, and the server's count stays at 90.
		assertEquals(-4, cross.consumePPYPoint(10));
		assertEquals(90, (int) server.points.get(UDID));
	}

	@Test
	public void withoutANetworkTheConnectAlertShowsAndPointsGiveTheirErrorValues() throws Exception {
		// Stopping the server before construction means no request can connect.
		server.stop();
		cross = new CrossPromotion(game, "sushichop", "sushichop-cross-key", 1);
		cross.showPanel(game, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Connect to internet and enjoy more wonderful FREE games!", shadowOf(alert).getMessage().toString());
		// With no server, query returns -1 and consume returns -5.
		assertEquals(-1, cross.queryPPYPoint());
		assertEquals(-5, cross.consumePPYPoint(10));
	}

	@Test
	public void theVirtualIdGoesWithRequestsAndDestroyLetsTheReceiverGo() throws Exception {
		cross = new CrossPromotion(game, "sushichop", "sushichop-cross-key", 1);
		waitFor(() -> cross.isConnect());
		// The broadcast's virtualId is added after udid to the parameters sent with requests.
		game.sendBroadcast(new Intent("com.papayamobile.ACTION_RETURN_VIRTUAL_ID").putExtra("virtualId", "v-77"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UrlHelper.getParams().endsWith("&udid=" + UDID + "&vid=v-77"));

		// While the instance is alive, exactly one VirtualIdReceiver is registered. destroy
		// unregisters it and drops the connection.
		assertEquals(1, receivers());
		cross.destroy();
		assertFalse(cross.isConnect());
		// Cleared so stop does not destroy the instance a second time.
		cross = null;
		assertEquals(0, receivers());
	}

	/** VirtualIdReceivers registered. */
	private long receivers() {
		// Counts the receivers registered on the application whose receiver object is a
		// VirtualIdReceiver.
		return shadowOf(game.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver instanceof VirtualIdReceiver).count();
	}
}
