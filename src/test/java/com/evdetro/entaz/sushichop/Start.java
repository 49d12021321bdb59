package com.evdetro.entaz.sushichop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import android.content.ComponentName;

import com.elmelix.samsungadhub.SamsungAdHubActivity;
import com.google.android.gsf.GcmService;
import com.lanravo.PreferenceStore;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.gcm.SGCMIntentService;
import lanravo.server.GameServer;
import com.evdetro.unity3d.AmazonAds;
import com.evdetro.unity3d.RRGFacade;
import com.jalvedex.cross.internal.Config;
import com.jalvedex.cross.promotion.CrossPromotion;
import com.ixsafen.W3iPlugin;
import com.unity3d.player.UnityPlayer;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.ui.WebOfferwallActivity;
import com.w3i.server.OfferwallApiServer;
import com.ixtetec.hub.HubServer;
import com.ixtetec.unity3d.IxtetecFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.CrossPromotionServer;

/**
 * The program's start: runs the manifest's launcher activity under Robolectric, then makes the
 * game scripts' calls, one line a call, in a game's order. It prints what comes back, the text of
 * the screen on top, and saves screenshots of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private Activity top;

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The device: a real one always holds an Android ID, Robolectric's settings start with none.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be856");
		// getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
		// the next line then throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		// setup() runs create, start, resume and visible, as Android does for a launch.
		top = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		// The game scripts' part, one part a plug-in.
		bridges();
		// tournament SDK
		tournament();
		// Runs after tournament(), because it calls the same SDK that Lanravo.init has just set
		// up.
		push();
		// offer wall
		offerWall();
		// cross-promotion
		crossPromotion();
		// ad and purchase hub (last: its licence refusal ends the game)
		hub();
	}

	/** Device id, Amazon banner, Samsung AdHub banner and interstitial. */
	private void bridges() throws Exception {
		System.out.println("GetAndroidID -> " + RRGFacade.instance().GetAndroidID());
		AmazonAds.instance().Init("sushichop-amazon-app-key", true);
		AmazonAds.instance().ShowBanner(true, "Ad_300x50");
		SamsungAdHubActivity.instance().initAdHub("xv0d00000001ab", "xv0d00000001ac", 1, 0, true);
		// The bridges post their views to the main looper, so each call is followed by idle()
		// before the screen is read.
		idle();
		SamsungAdHubActivity.instance().showBannerAd(true);
		idle();
		show("start");
		SamsungAdHubActivity.instance().showInterstitialAd(true);
		idle();
		show("interstitial");
		// The player taps the interstitial away.
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle();
	}

	private void idle() {
		// Robolectric's main looper holds posted work back until it is idled. This runs everything
		// queued so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the text of the screen on top and saves a screenshot of it. */
	private void show(String name) throws Exception {
		View root = top.getWindow().getDecorView();
		// The last showing dialog in shown order counts as the screen on top.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				root = dialog.getWindow().getDecorView();
			}
		}
		System.out.println("screen on top (" + (root == top.getWindow().getDecorView() ? top.getClass().getName() : "dialog") + "):");
		// The activity's text is always printed. A dialog's text follows it under "over it".
		printText(top.getWindow().getDecorView());
		if (root != top.getWindow().getDecorView()) {
			System.out.println("  -- over it --");
			printText(root);
		}
		// target/ must already exist, because FileOutputStream creates no directories.
		File out = new File("target/" + name + ".png");
		// Math.max(1, ...) is needed because createBitmap throws on a width or height of 0, which
		// a view that was never laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screenshot: " + out.getPath());
	}

	private static void printText(View view) {
		// An INVISIBLE or GONE view prints nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Cross-promotion: the panel of promoted games, the full-screen ad, the player's points. */
	private void crossPromotion() throws Exception {
		CrossPromotionServer server = CrossPromotionServer.start();
		// The SDK's server address is set before anything from it is created below.
		Config.serverUrl = server.url();
		// The points the player earned with the promoted games, as the server holds them.
		server.points.put("3f2a9c41d07be856", 120);
		// game keeps the game activity while top moves to whatever it starts, so top can be set
		// back afterwards.
		Activity game = top;
		CrossPromotion cross = new CrossPromotion(game, "sushichop", "sushichop-cross-key", 1);
		cross.setClickDelegate(app -> System.out.println("click delegate: " + app));
		cross.setPanelFinishedDel(ok -> System.out.println("panel finished delegate: " + ok));
		cross.setFullAdClosedDelegate(() -> System.out.println("full ad closed delegate"));
		cross.showPanel(game, 1);
		top = startedBy(game);
		show("cross-panel");
		// The player picks the first promoted game.
		tap(top.getWindow().getDecorView(), "Noodle Run");
		idle();
		// getNextStartedActivity takes the intent that the tap started. The promoted game is only
		// printed, never run.
		System.out.println("opens: " + shadowOf(game).getNextStartedActivity().getDataString());
		cross.showFullScreenAd(game);
		top = startedBy(game);
		show("cross-fullad");
		// The player closes the ad.
		tap(top.getWindow().getDecorView(), "Close");
		// Once the ad is closed, the game is the screen on top again.
		top = game;
		System.out.println("queryPPYPoint -> " + cross.queryPPYPoint());
		// Starting from 120 points, 30 are spent, the balance is read again, and then 10 more are
		// spent.
		System.out.println("consumePPYPoint(30) -> " + cross.consumePPYPoint(30));
		System.out.println("queryPPYPoint -> " + cross.queryPPYPoint());
		System.out.println("consumePPYPoint(10) -> " + cross.consumePPYPoint(10));
		cross.destroy();
		server.stop();
	}

	/** Taps the view whose text begins with the given words. */
	private static boolean tap(View view, String words) {
		// Searches depth first and the first match wins. startsWith also matches a text that goes
		// on past the given words.
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(words)) {
			return view.performClick();
		}
		// The instanceof test sits in the loop condition, so a view that is not a group simply
		// ends with false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), words)) {
				return true;
			}
		}
		return false;
	}

	/** The activity the game started, once the SDK's background connect let it start. */
	private Activity startedBy(Activity game) throws Exception {
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		return follow(game);
	}

	/** The tournament SDK: its game server holds the player's account; the game starts the SDK. */
	private void tournament() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		GameServer server = GameServer.start();
		server.addAccount("sushi", "chop123", "sushi@example.com");
		// Set before the SDK's service is made and Lanravo.init runs below.
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		// Robolectric creates no bound service itself: it gets the SDK's service, as Android would.
		LanravoClientService service = Robolectric.setupService(LanravoClientService.class);
		// Robolectric binds nothing by itself. A bind to this component name now gets this
		// service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class), service.onBind(null));
		Lanravo.init(top);
		System.out.println("Lanravo.isLanravoEnabled -> " + Lanravo.isLanravoEnabled(top));
		Activity game = top;
		Lanravo.startLanravoActivity(game);
		// intro is kept, because the more-info screen opens over it and the login happens on it
		// later.
		Activity intro = top = follow(game);
		// The first use opens "What is Lanravo?" over the landing screen; the player already has an account.
		top = follow(intro);
		show("lanravo-more-info");
		top.findViewById(id("lanravoAlreadyHaveAnAccount")).performClick();
		idle();
		// The more-info screen is left, so intro is on top again.
		top = intro;
		show("lanravo-intro");
		// The player logs in and enters a tournament; two other players have posted their scores.
		server.addTournament(new org.json.JSONObject("{templateId:7,name:'Sushi Sprint',description:'Chop the most sushi in 60 seconds.',"
				+ "gameType:'Sushi Chop',playerLimit:3,pointsPrize:500,prizes:[{points:300},{points:150},{points:50}],"
				+ "gameRules:[{name:'seconds',value:'60'},{name:'level',value:'3'}]}"));
		// Two rival scores: wasabi has 1200 and nori 900. The player's 1500 below beats both and
		// fills playerLimit 3.
		server.addEntry(7, "wasabi", 1200);
		server.addEntry(7, "nori", 900);
		((android.widget.EditText) intro.findViewById(id("lanravoFirstUseIntroUsername"))).setText("sushi");
		((android.widget.EditText) intro.findViewById(id("lanravoFirstUseIntroPassword"))).setText("chop123");
		intro.findViewById(id("lanravoFirstUseIntroLogin")).performClick();
		// The login answers on worker threads. The lobby exists only once intro has started it.
		until(() -> shadowOf(intro).peekNextStartedActivity() != null);
		Activity lobby = top = follow(intro);
		android.widget.Gallery gallery = top.findViewById(id("lanravoTournamentInfoGallery"));
		// The gallery fills once the tournaments have loaded. Child 0 is the one tournament added
		// above.
		until(() -> gallery.getChildCount() > 0);
		show("lanravo-tournaments");
		gallery.getChildAt(0).findViewById(id("lanravoTournamentCompeteButton")).performClick();
		top = follow(lobby);
		show("lanravo-join");
		top.findViewById(id("lanravoDialogActionButton")).performClick();
		// The game gets its rules (the SDK's startGame broadcast), the player scores 1500.
		until(() -> lastToUnity().startsWith("LanravoManager.StartGame"));
		// The game is brought forward by the application, not by an activity, so its intent is
		// read from the application's shadow.
		System.out.println("to the front: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		top = game;
		java.util.Map<String, Object> metrics = new java.util.HashMap<String, Object>();
		metrics.put("score", 1500);
		Lanravo.reportFinalScore(game, metrics);
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		// reportFinalScore starts a submit screen, which in turn starts the results screen. Each
		// one is followed in turn.
		Activity submit = top = follow(game);
		until(() -> shadowOf(submit).peekNextStartedActivity() != null);
		top = follow(submit);
		// The results are ready when lanravoLoadedView shows, not when the layout first appears.
		until(() -> top.findViewById(id("lanravoLoadedView")).getVisibility() == View.VISIBLE);
		show("lanravo-results");
		// The server offers a deposit to a player who never made one; the player says no thanks.
		top = startedBy(top);
		show("lanravo-deposit-offer");
		tap(top.getWindow().getDecorView(), "No thanks");
		System.out.println("declined, closing: " + top.isFinishing());
		System.out.println("game server, sushi: " + server.account("sushi"));
		top = game;
	}

	/** Runs the activity that the given one started, as Android would, once it shows its layout. */
	private Activity follow(Activity from) throws Exception {
		Activity started = start(shadowOf(from).getNextStartedActivity());
		ViewGroup content = started.findViewById(android.R.id.content);
		// Polls for up to 10 seconds for content to get a child. It returns anyway when the time
		// runs out.
		for (long end = System.currentTimeMillis() + 10000; content.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
		return started;
	}

	private int id(String name) {
		// Looks the name up in top's package, so top must be a game activity when this is called.
		return top.getResources().getIdentifier(name, "id", top.getPackageName());
	}

	/** The offer wall's Unity calls, against the stand-in offer-wall API server. */
	private void offerWall() throws Exception {
		OfferwallApiServer server = OfferwallApiServer.start();
		// The http.proxyHost and http.proxyPort properties are cleared at the end, so later HTTP
		// goes direct again.
		server.useAsProxy();
		W3iPlugin w3i = W3iPlugin.instance();
		w3i.init(4711, "player-1", "Sushi Chop", top.getPackageName(), false);
		until(SessionManager::hasSession);
		System.out.println("offer wall session: " + SessionManager.getSessionId());
		// Two featured-offer rounds. Only the first one redeems.
		for (int offer = 0; offer < 2; offer++) {
			w3i.cacheFeaturedOffer();
			until(() -> lastToUnity().startsWith("W3iAndroidManager.featuredOfferDidLoad"));
			w3i.showFeaturedOffer();
			idle();
			show("w3i-featured-" + (offer + 1));
			tap("Get it");
			until(() -> shadowOf(top.getApplication()).peekNextStartedActivity() != null);
			System.out.println("offer clicked: " + server.clicks + ", store: " + shadowOf(top.getApplication()).getNextStartedActivity().getData());
			// The player installs the offer's app, which reports the action.
			int reports = server.actions.size();
			w3i.actionTaken(12);
			until(() -> server.actions.size() > reports);
			System.out.println("reported: " + server.actions + ", balance held: " + server.balanceOf(RRGFacade.instance().GetAndroidID()));
			if (offer == 0) {
				w3i.redeemCurrency();
				until(() -> lastToUnity().startsWith("W3iAndroidManager.onRedeem"));
				idle();
				show("w3i-redeem");
				tap("OK");
			}
		}
		w3i.cacheAvailableBalances();
		until(() -> lastToUnity().startsWith("W3iAndroidManager.balancesDidLoad"));
		w3i.transferBalances(false);
		w3i.rateMyApp("Coins", 10);
		idle();
		show("w3i-rate");
		tap("Rate");
		System.out.println("store: " + shadowOf(top.getApplication()).getNextStartedActivity().getData());
		w3i.showOfferWall();
		// showOfferWall only starts an intent, so the wall activity is built from it here.
		Intent wall = shadowOf(top.getApplication()).getNextStartedActivity();
		Activity game = top;
		top = Robolectric.buildActivity(WebOfferwallActivity.class, wall).setup().get();
		System.out.println("offer wall page: " + shadowOf((WebView) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		show("w3i-offerwall");
		top.finish();
		top = game;
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static String lastToUnity() {
		// Gives "" before Unity has had any message, so the callers' startsWith checks are false
		// instead of throwing.
		return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	/** Waits for the SDK's requests (run on worker threads) until done. */
	private void until(BooleanSupplier done) throws InterruptedException {
		// At most 2000 rounds with a 5 ms sleep, about 10 seconds plus looper time. It returns
		// without failing if done never holds.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(5);
		}
		// One more idle, so work posted just as done became true still runs.
		idle();
	}

	/** The player taps the button reading label on the dialog on top. */
	private static void tap(String label) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches case-insensitively and on any part of the text, so equals
		// below keeps only exact labels. Every exact match is clicked.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(label)) {
				view.performClick();
			}
		}
	}

	/**
	 * The ad and purchase hub, against its stand-in server: config (a T store game, so the licence
	 * check runs and refuses), banners, the shop promotion, offers, a reward, a push message and a
	 * purchase; at the end the player answers the licence dialog.
	 */
	private void hub() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The permission and device id let the hub read the device id. The reward below is keyed
		// by the same 356938035643809.
		shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(phone).setLine1Number("+821012345678");
		HubServer server = new HubServer();
		// "sushichop-hub" matches the key given to IxtetecFacade. Product 101 is what
		// PurchaseItem(101) buys.
		server.service("sushichop-hub", "1");
		server.product("sushichop-hub", "101", "0000123456", "OA00123456", "100 gold coins");
		server.reward("356938035643809", 30);

		IxtetecFacade hub = new IxtetecFacade(top, "sushichop-hub", 0);
		// waitFor looks through every message, not only the last, because the hub may send others
		// after this one.
		waitFor("IxtetecManager.onIxtetecLoad");
		// The player accepts the privacy agreement; the licence check has refused.
		dialog("Privacy").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Looked up by title now and kept, because other dialogs open over it before it is
		// answered. It is null if no such dialog shows.
		AlertDialog licence = dialog("\uc54c\ub9bc");
		show("hub-licence");
		// Until the player answers it, the game's scripts go on behind the dialog.
		hub.PlaceBanner();
		hub.PromoteShop();
		idle();
		System.out.println("IsPromoteShopOpen -> " + hub.IsPromoteShopOpen() + ", IsPromoteOpen(TAG_MAIN) -> " + hub.IsPromoteOpen("TAG_MAIN"));
		hub.HideBanner();
		hub.HideShop();
		idle();
		System.out.println("IsPromoteShopOpen -> " + hub.IsPromoteShopOpen() + ", IsPromoteOpen(TAG_MAIN) -> " + hub.IsPromoteOpen("TAG_MAIN"));
		hub.CheckForReward();
		waitFor("IxtetecManager.onRewardComplete");
		hub.ShowOffers();
		idle();
		show("hub-offers");
		// The offers dialog is the latest one and is dismissed directly.
		ShadowDialog.getLatestDialog().dismiss();
		hub.NotifyStop();
		hub.NotifyStart();

		// A push message arrives.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Sushi Chop").putExtra("msg", "Double coins today!");
		// handleIntent runs the receiver's work on this thread. The activity it starts is taken
		// next.
		Robolectric.buildIntentService(C2DMReceiver.class, push).create().handleIntent();
		start(shadowOf((android.app.Application) app).getNextStartedActivity());
		show("hub-push");
		// The push dialog is titled with the message's "title" extra.
		dialog("Sushi Chop").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		hub.PurchaseItem(101);
		idle();
		// The purchase runs in an activity started from the application. It is started here as the
		// system would start it.
		start(shadowOf((android.app.Application) app).getNextStartedActivity());
		waitFor("IxtetecManager.onPurchaseComplete");

		// The player answers the licence dialog: the game ends.
		licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// This comes last because answering the licence dialog kills the process.
		System.out.println("process killed: " + org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
		server.stop();
	}

	/** Starts the activity the intent names, as the system would. */
	private static Activity start(Intent intent) throws Exception {
		System.out.println("started: " + intent.getComponent().getClassName());
		// The intent must name a component, otherwise getComponent() is null and this line throws.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static AlertDialog dialog(String title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only a showing AlertDialog whose title is exactly this one matches. When none does,
			// null is returned and the caller fails on its next call.
			if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** Runs the main looper until Unity gets a message starting with the prefix (the hub answers from other threads). */
	private void waitFor(String prefix) throws InterruptedException {
		until(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(prefix)));
	}

	/** The tournament SDK's push: the game registers; the push service's stand-in answers the SDK's receiver. */
	private void push() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Lanravo.registerGCM(top, "4815162342");
		// Drains every started service. Only the REGISTER intent is answered.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
				GcmService.handle(app, started);
			}
		}
		idle();
		// Android runs the service the SDK's receiver handed the answer to.
		Robolectric.buildService(SGCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Waits up to 10 seconds for GCM_TOKEN. A printed null means it never arrived.
		for (long end = System.currentTimeMillis() + 10000; PreferenceStore.getInstance(app).getString("GCM_TOKEN", null) == null
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
		System.out.println("registerGCM -> GCM_TOKEN " + PreferenceStore.getInstance(app).getString("GCM_TOKEN", null));
	}
}
