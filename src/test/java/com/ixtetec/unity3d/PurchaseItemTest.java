/*
 * Runs PurchaseItem for one product in each store a hub service's config can name. It drives
 * whichever store activity the facade starts, then returns that activity's class with the last
 * message sent to UnityPlayer. Payments is cleared before each test, so a product counts as paid
 * only if the test calls Payments.pay with its product id. Each purchase call launches a new
 * device and registers its own service, so one test can run all four stores in turn. The device,
 * load, polling and dialog helpers come from IxtetecFacadeTest.
 */
package com.ixtetec.unity3d;

import static com.ixtetec.unity3d.IxtetecFacadeTest.dialogTitled;
import static com.ixtetec.unity3d.IxtetecFacadeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixtetec.hub.HubServer;
import com.ixtetec.hub.Payments;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** PurchaseItem in each store the hub's config can name: "0" KT, "1" T store, "2" LG U+, "3" Google. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseItemTest {
	HubServer hub;

	@Before
	public void startHub() throws Exception {
		hub = new HubServer();
		// Payments state is static and would otherwise carry paid products into the next test.
		Payments.clear();
	}

	@After
	public void stopHub() {
		hub.stop();
	}

	/** Buys item 101 of a game in the provider's store; returns the store activity's class and what Unity got. */
	private String purchase(String provider, String externalId) throws Exception {
		// A fresh launch per purchase: the singletons and the message list start empty.
		Activity game = IxtetecFacadeTest.startDevice();
		// The key gets the provider appended ("sushi1" for "1"), so each store has its own
		// service. The product id "P101-" + provider is what Payments.pay marks as paid.
		hub.service("sushi" + provider, provider);
		hub.product("sushi" + provider, "101", "P101-" + provider, "APP-" + provider, "100 gold coins");
		IxtetecFacade facade = IxtetecFacadeTest.load(game, "sushi" + provider);

		// externalId must parse as an int. Item 101 is the external id registered just above.
		facade.PurchaseItem(Integer.parseInt(externalId));
		// A single drain of the main looper, so the facade gets to start the store activity.
		waitFor(() -> true);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The activity class depends on the provider, so it is loaded by the name in the started
		// intent and run through resume.
		ActivityController<? extends Activity> shop = Robolectric.buildActivity(Class.forName(store.getComponent().getClassName()).asSubclass(Activity.class), store).setup();
		// Stops waiting at the completion report, or at a failure dialog if the store shows one
		// first.
		waitFor(() -> UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).startsWith("IxtetecManager.onPurchaseComplete")
				|| failure() != null);
		if (failure() != null) {
			// The dialog's positive button is clicked and the looper drained, so its outcome
			// reaches UnityPlayer before the last message is read.
			failure().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> true);
		}
		// The store activity runs to destroy before the next purchase in the same test begins.
		shop.pause().stop().destroy();
		// getShortClassName keeps the full name here because the store classes are outside the
		// application's package, as the expected strings show.
		return store.getComponent().getShortClassName() + " " + UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	/** The code's dialog of a purchase that did not go through (KT's, or the others'). */
	private static AlertDialog failure() {
		AlertDialog kt = dialogTitled("\uad6c\ub9e4 \ubbf8\uc644\ub8cc");
		// Both titles are tried because the store chosen by "0" uses a different failure title
		// from the other stores.
		return kt != null ? kt : dialogTitled("\uacfc\uae08 \ubbf8\uc644\ub8cc");
	}

	@Test
	public void unpaidPurchaseReportsFailureInEveryStore() throws Exception {
		// No product was paid, so every store reports a first field of 0. The second field differs
		// by store.
		assertEquals("ixtetec.purchase.EzKTPurchase IxtetecManager.onPurchaseComplete(0|5001)", purchase("0", "101"));
		assertEquals("ixtetec.purchase.EzSKTPurchase IxtetecManager.onPurchaseComplete(0|5002)", purchase("1", "101"));
		assertEquals("ixtetec.purchase.EzLGPurchase IxtetecManager.onPurchaseComplete(0|5003)", purchase("2", "101"));
		assertEquals("ixtetec.purchase.EzGooglePurchase IxtetecManager.onPurchaseComplete(0|5004)", purchase("3", "101"));
	}

	@Test
	public void paidPurchaseReportsSuccessWithTheOrderNumberInEveryStore() throws Exception {
		for (String provider : new String[] { "0", "1", "2", "3" }) {
			// Each store's product id is marked paid before any purchase runs.
			Payments.pay("P101-" + provider);
		}
		assertEquals("ixtetec.purchase.EzKTPurchase IxtetecManager.onPurchaseComplete(1|5001)", purchase("0", "101"));
		assertEquals("ixtetec.purchase.EzSKTPurchase IxtetecManager.onPurchaseComplete(1|5002)", purchase("1", "101"));
		assertEquals("ixtetec.purchase.EzLGPurchase IxtetecManager.onPurchaseComplete(1|5003)", purchase("2", "101"));
		assertEquals("ixtetec.purchase.EzGooglePurchase IxtetecManager.onPurchaseComplete(1|5004)", purchase("3", "101"));
	}

	@Test
	public void productTheServerDoesNotKnowShowsTheCodesError() throws Exception {
		Activity game = IxtetecFacadeTest.startDevice();
		hub.service("sushi", "1");
		IxtetecFacade facade = IxtetecFacadeTest.load(game, "sushi");
		// Item 999 is not registered on the hub. The expected dialog carries error code 404, and
		// confirming it reports 0|0.
		facade.PurchaseItem(999);
		waitFor(() -> true);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(Class.forName(store.getComponent().getClassName()).asSubclass(Activity.class), store).setup();
		waitFor(() -> failure() != null);
		assertEquals("\uc5d0\ub7ec\uac00 \ubc1c\uc0dd\ud558\uc5ec \uacfc\uae08\uc774 \uc2e4\ud328\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n ErrorCode: 404",
				shadowOf(failure()).getMessage().toString());
		failure().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("IxtetecManager.onPurchaseComplete(0|0)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}
}
