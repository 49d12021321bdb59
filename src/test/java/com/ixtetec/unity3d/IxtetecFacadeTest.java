/*
 * Tests IxtetecFacade running inside a Robolectric UnityPlayerActivity against a HubServer that is
 * created before each test and stopped after it. Each test first registers a service on the hub.
 * It then calls load, which builds the facade and waits for the load callback. Next it drives one
 * facade call and checks the result in UnityPlayer.messages, the hub's log, the views under the
 * content frame, or the dialogs shown. startDevice resets process-wide state, so a test can launch
 * the game a second time. waitFor lets answers produced on network threads run on the main looper,
 * and PurchaseItemTest reuses these static helpers.
 */
package com.ixtetec.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdetro.entaz.sushichop.C2DMReceiver;
import com.ixtetec.hub.HubServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import ixtetec.ad.AdPromote;
import ixtetec.c2dm.C2DMMessageActivity;
import ixtetec.c2dm.C2dmManager;
import ixtetec.env.Ixtetec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The ad and purchase hub as a Unity script drives it, against the stand-in hub server. */
@RunWith(RobolectricTestRunner.class)
public class IxtetecFacadeTest {
	/**
	 * The device id the telephony shadow reports. The hub's member log line and its queued rewards
	 * are keyed by it.
	 */
	static final String DEVICE = "356938035643809";
	/**
	 * A new hub is created for each test and stopped in stopHub.
	 */
	HubServer hub;
	/**
	 * Tests that simulate a second launch assign a new activity from startDevice here.
	 */
	Activity game;

	@Before
	public void startGame() throws Exception {
		hub = new HubServer();
		game = startDevice();
	}

	@After
	public void stopHub() {
		hub.stop();
	}

	/** A phone with its number and device id, the game running; the hub's singletons fresh. */
	static Activity startDevice() throws Exception {
		// Sets each class's private static "instance" field to null through reflection, so an
		// object left by an earlier test or launch in the same JVM is dropped.
		for (Class<?> single : new Class<?>[] { Ixtetec.class, AdPromote.class }) {
			java.lang.reflect.Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity starts, so that reads of phone state pass Robolectric's
		// permission check.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(DEVICE);
		shadowOf(phone).setLine1Number("+821012345678");
		// messages is a static list that outlives tests and launches. Clearing it makes index 0
		// the first message of this launch, and the load assertions depend on that.
		UnityPlayer.messages.clear();
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (network answers come from other threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 rounds of 10 ms, about five seconds. Each round drains the main looper
		// so callbacks posted from worker threads can run. Passing a condition that is always true
		// drains the looper only once.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A final drain and check, so the test fails with "timed out" if the condition never held.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * The prefix matches both the success and the fail callback, so load returns once either
	 * arrives. The test then checks which one it was.
	 */
	static IxtetecFacade load(Activity game, String key) throws InterruptedException {
		IxtetecFacade facade = new IxtetecFacade(game, key, 0);
		waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("IxtetecManager.onIxtetecLoad")));
		return facade;
	}

	/**
	 * Returns the first showing AlertDialog with exactly this title, or null. Callers use it both
	 * to fetch a dialog and to poll for one.
	 */
	static AlertDialog dialogTitled(String title) {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void configFromTheHubReportsSuccessAndAHubErrorItsText() throws Exception {
		hub.service("sushi", "3");
		load(game, "sushi");
		assertEquals("IxtetecManager.onIxtetecLoadSuccess()", UnityPlayer.messages.get(0));
		assertTrue(hub.log.contains("member " + DEVICE));

		// A second launch. startDevice clears the singletons and messages, so the unknown key gets
		// a fresh load and its failure becomes message 0.
		game = startDevice();
		load(game, "unknown");
		assertEquals("IxtetecManager.onIxtetecLoadFail(Unknown service key)", UnityPlayer.messages.get(0));
	}

	@Test
	public void bannerSlidesInAndHides() throws Exception {
		hub.service("sushi", "3");
		IxtetecFacade facade = load(game, "sushi");
		ViewGroup content = game.findViewById(android.R.id.content);
		int before = content.getChildCount();

		// runOneTask runs just the first posted task, so the new child and its TranslateAnimation
		// can be checked before idle plays the animation out.
		facade.PlaceBanner();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(before + 1, content.getChildCount());
		View banner = content.getChildAt(before);
		assertTrue(banner.getAnimation() instanceof TranslateAnimation);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the animation has run, the banner sits flush with the bottom edge of the content
		// frame.
		assertEquals(content.getHeight(), banner.getBottom());
		assertTrue(facade.IsPromoteOpen("TAG_MAIN"));

		facade.HideBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, content.getChildCount());
		assertFalse(facade.IsPromoteOpen("TAG_MAIN"));
	}

	@Test
	public void pendingRewardsArriveOnceAndAreCompleted() throws Exception {
		hub.service("sushi", "3");
		IxtetecFacade facade = load(game, "sushi");
		// Two rewards are queued. The expected message carries their count, 2, and their sum, 30 +
		// 20 = 50.
		hub.reward(DEVICE, 30);
		hub.reward(DEVICE, 20);

		facade.CheckForReward();
		waitFor(() -> UnityPlayer.messages.contains("IxtetecManager.onRewardComplete(1)"));
		assertTrue(UnityPlayer.messages.contains("IxtetecManager.onRewardReceived(1|2|50)"));

		// A second check finds nothing: 1|0|0. The earlier rewards were completed and are not
		// delivered again.
		facade.CheckForReward();
		waitFor(() -> UnityPlayer.messages.contains("IxtetecManager.onRewardReceived(1|0|0)"));

		// A check that found nothing does not block the next one.
		hub.reward(DEVICE, 10);
		facade.CheckForReward();
		waitFor(() -> UnityPlayer.messages.contains("IxtetecManager.onRewardReceived(1|1|10)"));
	}

	@Test
	public void bannerFollowsSecureLinksAndItsLoadingDialogCloses() throws Exception {
		// service returns the config JSON. Setting "progress" on the onmain promote makes the
		// banner show a loading dialog.
		hub.service("sushi", "3").getJSONObject("promote").getJSONObject("onmain").put("progress", true);
		IxtetecFacade facade = load(game, "sushi");
		ViewGroup content = game.findViewById(android.R.id.content);
		facade.PlaceBanner();
		shadowOf(Looper.getMainLooper()).idle();
		// The banner is the last child added to the content frame, and its first child is the
		// WebView.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// The client does not override an https link, so the link loads in the banner's own
		// WebView.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://ads.example/offer"));
		// A redirect starts the page twice before it finishes.
		client.onPageStarted(web, "http://ads.example/go", null);
		client.onPageStarted(web, "https://ads.example/offer", null);
		client.onPageFinished(web, "https://ads.example/offer");
		// One page finish must close the loading dialog, even though there were two page starts.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void pushRepliesAndMessagesReachThePushServer() throws Exception {
		hub.service("sushi", "3");
		load(game, "sushi");
		// handleIntent runs the service's handling on this thread, so all three sends below are
		// queued before the wait.
		Intent ping = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "[ADMIN]PING");
		Robolectric.buildIntentService(C2DMReceiver.class, ping).create().handleIntent();
		C2dmManager.getInstance().sendRegId("reg-1");
		C2dmManager.getInstance().sendMsg("player-2", "Sushi Chop", "Double coins today!");

		// Each send reaches the push server once, with its own fields.
		waitFor(() -> hub.log.stream().filter(l -> l.startsWith("push ")).count() >= 3);
		// The three messages are told apart by their msg_type field plus a field that only that
		// send carries.
		assertTrue(hub.log.stream().anyMatch(l -> l.contains("msg_type=60") && l.contains("msg=[ADMIN]PING")));
		assertTrue(hub.log.stream().anyMatch(l -> l.contains("msg_type=80") && l.contains("target=reg-1")));
		assertTrue(hub.log.stream().anyMatch(l -> l.contains("msg_type=99") && l.contains("title=Sushi Chop") && l.contains("msg=Double coins today!")));
	}

	@Test
	public void pushMessageShowsItsDialog() throws Exception {
		hub.service("sushi", "3");
		load(game, "sushi");
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Sushi Chop").putExtra("msg", "Double coins today!");
		Robolectric.buildIntentService(C2DMReceiver.class, push).create().handleIntent();

		// The receiver starts the message activity on the application, so the intent is read from
		// the application's shadow.
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(C2DMMessageActivity.class.getName(), shown.getComponent().getClassName());
		// setup runs the message activity's lifecycle, which shows its dialog.
		Robolectric.buildActivity(C2DMMessageActivity.class, shown).setup();
		AlertDialog dialog = dialogTitled("Sushi Chop");
		assertEquals("Double coins today!", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void licenceRefusalShowsTheCodesDialog() throws Exception {
		// This service's config names store "1". The license refusal appears as a dialog during
		// load.
		hub.service("sushi", "1");
		load(game, "sushi");
		AlertDialog dialog = dialogTitled("\uc54c\ub9bc");
		assertEquals("License check failed for ARM-SKT-sushi. This copy is not licensed.", shadowOf(dialog).getMessage().toString());
		// The refusal dialog cannot be dismissed with the back key.
		assertFalse(shadowOf(dialog).isCancelable());
	}
}
