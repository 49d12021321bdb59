package com.evdetro.entaz.sushichop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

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
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		top = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		// The game scripts' part, one part a plug-in.
		bridges();
		// tournament SDK
		tournament();
		push();
		// ad and purchase hub
		// offer wall
		// cross-promotion
	}

	/** Device id, Amazon banner, Samsung AdHub banner and interstitial. */
	private void bridges() throws Exception {
		System.out.println("GetAndroidID -> " + RRGFacade.instance().GetAndroidID());
		AmazonAds.instance().Init("sushichop-amazon-app-key", true);
		AmazonAds.instance().ShowBanner(true, "Ad_300x50");
		SamsungAdHubActivity.instance().initAdHub("xv0d00000001ab", "xv0d00000001ac", 1, 0, true);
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the text of the screen on top and saves a screenshot of it. */
	private void show(String name) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
		System.out.println("screen on top (" + (root == top.getWindow().getDecorView() ? top.getClass().getName() : "dialog") + "):");
		printText(top.getWindow().getDecorView());
		if (root != top.getWindow().getDecorView()) {
			System.out.println("  -- over it --");
			printText(root);
		}
		File out = new File("target/" + name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screenshot: " + out.getPath());
	}

	private static void printText(View view) {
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

	/** The tournament SDK: its game server holds the player's account; the game starts the SDK. */
	private void tournament() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		GameServer server = GameServer.start();
		server.addAccount("sushi", "chop123", "sushi@example.com");
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		// Robolectric creates no bound service itself: it gets the SDK's service, as Android would.
		LanravoClientService service = Robolectric.setupService(LanravoClientService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class), service.onBind(null));
		Lanravo.init(top);
		System.out.println("Lanravo.isLanravoEnabled -> " + Lanravo.isLanravoEnabled(top));
		Activity game = top;
		Lanravo.startLanravoActivity(game);
		Activity intro = top = follow(game);
		// The first use opens "What is Lanravo?" over the landing screen; the player already has an account.
		top = follow(intro);
		show("lanravo-more-info");
		top.findViewById(id("lanravoAlreadyHaveAnAccount")).performClick();
		idle();
		top = intro;
		show("lanravo-intro");
		// Back from the landing screen returns to the game.
		intro.onBackPressed();
		idle();
		top = game;
	}

	/** Runs the activity that the given one started, as Android would, once it shows its layout. */
	private Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		System.out.println("started: " + next.getComponent().getClassName());
		Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ViewGroup content = started.findViewById(android.R.id.content);
		for (long end = System.currentTimeMillis() + 10000; content.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
		return started;
	}

	private int id(String name) {
		return top.getResources().getIdentifier(name, "id", top.getPackageName());
	}

	/** The tournament SDK's push: the game registers; the push service's stand-in answers the SDK's receiver. */
	private void push() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Lanravo.registerGCM(top, "4815162342");
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if ("com.google.android.c2dm.intent.REGISTER".equals(started.getAction())) {
				GcmService.handle(app, started);
			}
		}
		idle();
		// Android runs the service the SDK's receiver handed the answer to.
		Robolectric.buildService(SGCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		for (long end = System.currentTimeMillis() + 10000; PreferenceStore.getInstance(app).getString("GCM_TOKEN", null) == null
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
		System.out.println("registerGCM -> GCM_TOKEN " + PreferenceStore.getInstance(app).getString("GCM_TOKEN", null));
	}
}
