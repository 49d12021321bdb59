/*
 * Checks the Unity bridges against a fresh game activity built before each test. The Android ID is
 * read from the device settings. The Amazon banner is added over the game's content at the bottom
 * and removed when hidden. The Samsung AdHub banner layout is created once even when setup is
 * called twice, and the banner and interstitial are shown on request. The main looper is idled
 * after each bridge call because the bridges post their view changes to it.
 */
package com.evdetro.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.elmelix.samsungadhub.SamsungAdHubActivity;
import com.sec.android.ad.AdHubView;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;

/** The Unity scripts' bridges, on the game's activity as the start runs them. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgesTest {
	private Activity game;

	@Before
	public void startGame() {
		// Building the activity for each test gives every test its own content view to count
		// children in.
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void androidIdComesFromTheDeviceSettings() {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", RRGFacade.instance().GetAndroidID());
	}

	@Test
	public void amazonBannerLiesOverTheGameAtTheBottomAndGoesWhenHidden() {
		ViewGroup content = game.findViewById(android.R.id.content);
		AmazonAds.instance().Init("app-key", true);
		AmazonAds.instance().ShowBanner(true, "Ad_320x50");
		idle();

		// Child 0 is the game's own view and child 1 is the banner the bridge added.
		assertEquals(2, content.getChildCount());
		View banner = content.getChildAt(1);
		assertTrue(banner instanceof AdLayout);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
		// The expected width is 320 dp converted to pixels for this display, matching the
		// "Ad_320x50" size asked for.
		assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, game.getResources().getDisplayMetrics()), lp.width);

		AmazonAds.instance().ShowBanner(false, null);
		idle();
		assertEquals(1, content.getChildCount());
		// Hiding takes the banner out of the view tree, not just out of sight.
		assertNull(banner.getParent());
	}

	@Test
	public void samsungBannerAndInterstitialAreSetUpOnceAndShown() {
		ViewGroup content = game.findViewById(android.R.id.content);
		SamsungAdHubActivity.instance().initAdHub("banner-id", "interstitial-id", 0, 0, false);
		// A second setup call with other ids must not add a second layout; the count of 2 below
		// proves only one was added.
		SamsungAdHubActivity.instance().initAdHub("other-banner", "other-interstitial", 1, 1, false);
		idle();

		assertEquals(2, content.getChildCount());
		LinearLayout layout = (LinearLayout) content.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, layout.getGravity());
		AdHubView banner = (AdHubView) layout.getChildAt(0);

		SamsungAdHubActivity.instance().showBannerAd(true);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("AdHub banner", banner.getText().toString());

		SamsungAdHubActivity.instance().showInterstitialAd(true);
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		SamsungAdHubActivity.instance().showBannerAd(false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		// The bridges keep pointing at the game activity after showing the interstitial.
		assertSame(game, com.unity3d.player.UnityPlayer.currentActivity);
	}
}
