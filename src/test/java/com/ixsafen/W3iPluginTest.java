/*
 * Exercises the offer-wall plugin as a Unity script calls it, against a local API server reached
 * as an HTTP proxy. Each test starts the server and a game activity, sets a known Android ID and
 * clears the Unity message log. Each test then calls `init` to open a session before using the
 * plugin. Results are checked through the messages sent to Unity, the dialogs shown, the
 * activities started and what the server recorded. After each test the session is ended and the
 * test waits until background work is idle, so the shared singleton plugin starts clean.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.w3i.offerwall.communication.BaseAsyncTask;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.ui.WebOfferwallActivity;
import com.w3i.server.OfferwallApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The offer wall's jobs, as a Unity script calls them, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class W3iPluginTest {
	/**
	 * The server records sessions, runs, clicks and redeems under this device id, which is written
	 * to the settings in the setup.
	 */
	private static final String DEVICE = "5e8f16062ea3cd2c";
	private OfferwallApiServer server;
	private Activity game;
	/**
	 * The plugin is a process-wide singleton, so its session must be ended after each test.
	 */
	private final W3iPlugin plugin = W3iPlugin.instance();

	@Before
	public void startGameAndServer() throws Exception {
		server = OfferwallApiServer.start();
		// The proxy properties this sets are cleared after each test so later tests do not route
		// through a stopped server.
		server.useAsProxy();
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// The log is cleared so checks by position, such as the sublist in the balance test, start
		// from this test's messages.
		UnityPlayer.messages.clear();
	}

	@After
	public void endSession() throws Exception {
		SessionManager.endSession();
		// Idling the looper for three seconds runs any delayed posts before waiting for the
		// session to close and the async task status to return to PENDING.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> !SessionManager.hasSession() && BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING);
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void init() throws Exception {
		plugin.init(4711, "player-1", "Sushi Chop", "com.evdetro.entaz.sushichop", false);
		await(SessionManager::hasSession);
	}

	@Test
	public void initCreatesASessionAndReportsTheRun() throws Exception {
		init();
		// The session id held on the device must be the one the server issued for this device.
		assertEquals(server.sessionOf(DEVICE), SessionManager.getSessionId());
		await(() -> server.actions.contains(DEVICE + " ran app 4711"));
	}

	@Test
	public void featuredOfferLoadsAndItsClickIsRecordedAndOpensTheStore() throws Exception {
		init();
		plugin.cacheFeaturedOffer();
		await(sent("featuredOfferDidLoad(1)"));
		plugin.showFeaturedOffer();
		click(ShadowDialog.getLatestDialog(), "Get it");
		await(() -> server.clicks.contains(DEVICE + " clicked 7001"));
		assertEquals("market://details?id=com.example.sushidash", nextStarted().getDataString());
	}

	@Test
	public void balancesLoadTransferOnceAndAreThenEmpty() throws Exception {
		init();
		server.credit(DEVICE, 50);
		plugin.cacheAvailableBalances();
		await(sent("balancesDidLoad(1)"));
		// Caching the balances already empties the server-side balance, so the coins are now held
		// only on the device.
		assertEquals(0, server.balanceOf(DEVICE));
		plugin.transferBalances(false);
		plugin.transferBalances(false);
		// The first transfer hands over the cached 50 coins and the second gets an empty list, so
		// cached coins are given out once.
		assertEquals(UnityPlayer.messages.subList(1, 3).toString(), "[W3iAndroidManager.onTransferBalances("
				+ "[{\"amount\":50,\"displayName\":\"Coins\",\"externalCurrencyId\":\"coins\",\"id\":1}]), "
				+ "W3iAndroidManager.onTransferBalances()]");
	}

	@Test
	public void balancesAskedForTwiceAtOnceAreRedeemedOnce() throws Exception {
		init();
		server.credit(DEVICE, 50);
		plugin.cacheAvailableBalances();
		// Two overlapping requests must still redeem the 50 coins only once.
		plugin.cacheAvailableBalances();
		await(sent("balancesDidLoad(1)"));
		plugin.redeemCurrency(); // sent after whatever the two calls started, so they have ended when it answers
		await(sent("onRedeem([])"));
		// Passing true shows the earned-coins dialog, whose text proves the coins reached the
		// device.
		plugin.transferBalances(true);
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("You earned 50 Coins."));
	}

	@Test
	public void redeemPaysOutTheBalanceOnce() throws Exception {
		init();
		server.credit(DEVICE, 50);
		plugin.redeemCurrency();
		await(sent("onRedeem([{\"amount\":50,\"displayName\":\"Coins\",\"externalCurrencyId\":\"coins\",\"id\":1}])"));
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("You earned 50 Coins."));
		plugin.redeemCurrency();
		await(sent("onRedeem([])"));
		// The server log holds a single redeem of 50, so the second call paid nothing.
		assertEquals("[" + DEVICE + " redeemed 50]", server.redeems.toString());
	}

	@Test
	public void rateMyAppAnswersUnity() throws Exception {
		init();
		plugin.rateMyApp("Coins", 10);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog).contains("If you like Sushi Chop, please rate it and earn 10 Coins."));
		click(dialog, "Rate");
		// This is checked without waiting, so the message must be sent during the click itself.
		assertTrue(sent("userPerformedAction(1)").getAsBoolean());
		assertEquals("market://details?id=com.evdetro.entaz.sushichop", nextStarted().getDataString());
	}

	@Test
	public void offerWallOpensOnTheSessionsUrl() throws Exception {
		init();
		plugin.showOfferWall();
		Intent intent = nextStarted();
		Activity wall = Robolectric.buildActivity(WebOfferwallActivity.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://api.offerwall.example/Afpp?SessionId=" + SessionManager.getSessionId(),
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void networkErrorGivesNoBalances() throws Exception {
		// The socket is closed when the try block ends, so its free port refuses connections and
		// every request through the proxy fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		plugin.init(4711, "player-1", "Sushi Chop", "com.evdetro.entaz.sushichop", false);
		plugin.cacheAvailableBalances();
		await(sent("balancesDidLoad(0)"));
		// With the network down, `init` opens no session and the balance load reports 0.
		assertFalse(SessionManager.hasSession());
	}

	private static BooleanSupplier sent(String message) {
		return () -> UnityPlayer.messages.contains("W3iAndroidManager." + message);
	}

	/**
	 * The condition is checked once before idling, so a condition that is already true costs no
	 * sleep. Otherwise up to 3000 rounds of looper idling and a 5 ms sleep run, about 15 seconds
	 * in all, before the assertion fails.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 3000 && !ok; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	private Intent nextStarted() throws InterruptedException {
		// A one-element array carries the intent out of the lambda, because the lambda can only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String text(Dialog dialog) {
		StringBuilder text = new StringBuilder();
		// A null label matches no text, so only the gathering happens.
		collect(dialog.getWindow().getDecorView(), text, null);
		return text.toString();
	}

	private static void click(Dialog dialog, String label) {
		collect(dialog.getWindow().getDecorView(), new StringBuilder(), label);
	}

	/** Gathers the texts under a view, and clicks the one that reads label. */
	private static void collect(View view, StringBuilder text, String label) {
		// Buttons are TextViews, so they are both gathered and clicked here. TextViews are not
		// searched further, and every view whose text equals the label is clicked, not just the
		// first.
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
			if (((TextView) view).getText().toString().equals(label)) {
				view.performClick();
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text, label);
			}
		}
	}
}
