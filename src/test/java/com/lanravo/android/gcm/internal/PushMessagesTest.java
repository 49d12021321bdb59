/*
 * Drives the SDK's push handling end to end against a game server started for each test. setUp
 * points the client at that server's port, binds the client service, registers for GCM and feeds
 * the resulting intent to the SDK's intent service. handOnToTheSdk is the bridge every step uses:
 * it drains the main looper, takes the next started service intent and runs SGCMIntentService on
 * it. logIn drives the intro screen until the server holds a token, and tearDown clears the
 * session only when logIn built that screen. waitFor gives up silently after ten seconds, so a
 * condition that never holds is reported by the assertion after it.
 */
package com.lanravo.android.gcm.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gsf.GcmService;
import com.lanravo.Analytics;
import com.lanravo.PreferenceStore;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.client.ui.FirstUseIntroActivity;
import com.lanravo.android.client.ui.TournamentResultsActivity;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.gcm.SGCMIntentService;

import lanravo.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the stand-in push service registers the device, delivers a message to the SDK, drops the registration. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
	private Application app;
	private GameServer server;
	private FirstUseIntroActivity intro;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		// Set before the SDK starts, so that it can reach the port of the server just started.
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		// Robolectric creates no bound service itself: it gets the SDK's service, as Android would.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
		Lanravo.init(app);
		// Drops intents started during init, so the next started service read below is the one
		// registerGCM starts.
		shadowOf(app).clearStartedServices();
		Lanravo.registerGCM(app, "4815162342");
		// The registration request is handled here; the intent handed on is then run by
		// handOnToTheSdk.
		GcmService.handle(app, shadowOf(app).getNextStartedService());
		handOnToTheSdk();
	}

	@After
	public void tearDown() {
		if (intro != null) {
			// The live session is process-wide: the next test starts logged out.
			Analytics.clearSession(false, null, intro);
		}
		server.stop();
	}

	@Test
	public void registeringStoresTheTokenAndLoginSendsIt() throws Exception {
		String token = PreferenceStore.getInstance(app).getString("GCM_TOKEN", null);
		assertNotNull(token);
		logIn();
		assertEquals(token, server.notificationToken("maki"));
	}

	@Test
	public void droppedRegistrationUnregistersTheDeviceOnTheServer() throws Exception {
		logIn();
		// Cleared so handOnToTheSdk picks up the intent that unregistering starts, not an older
		// one.
		shadowOf(app).clearStartedServices();
		GcmService.unregister(app, app.getPackageName());
		handOnToTheSdk();
		// The server learns of it asynchronously, so this polls until the token is gone.
		waitFor(() -> server.notificationToken("maki") == null);
		assertNull(server.notificationToken("maki"));
		// The default of true makes a missing key fail, so the flag must be stored as false.
		assertFalse(PreferenceStore.getInstance(app).getBoolean("GCM_REGISTERED", true));
	}

	@Test
	public void deliveredMessageShowsTheResultsNotification() {
		Bundle message = new Bundle();
		message.putString("action", "tournamentResults");
		message.putString("tournamentId", "42");
		message.putString("tournamentName", "Sushi Sprint");
		assertTrue(GcmService.deliver(app, app.getPackageName(), message));
		handOnToTheSdk();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals("Tournament results", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Sushi Sprint has ended. See how you placed.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TournamentResultsActivity.class.getName(), open.getComponent().getClassName());
		// The id arrives as the string "42" but is read back as an int extra.
		assertEquals(42, open.getIntExtra("tournamentId", 0));
	}

	/** Runs the SDK's GCM service on what its receiver handed on. */
	private void handOnToTheSdk() {
		// Runs posted work first, so the service intent has been started before it is taken.
		idle();
		Intent intent = shadowOf(app).getNextStartedService();
		// onHandleIntent is called directly, so the work runs on this thread.
		Robolectric.buildService(SGCMIntentService.class, intent).create().get().onHandleIntent(intent);
		// Runs what the service posted to the main looper before the caller asserts.
		idle();
	}

	/** Logs in on the landing screen; the game server then holds the token that came with the login. */
	private void logIn() throws Exception {
		// Set before the activity is built, so its setup already sees it.
		PreferenceStore.getInstance(app).putBoolean("LANRAVO_FIRST_USE", false);
		intro = Robolectric.buildActivity(FirstUseIntroActivity.class).setup().get();
		waitFor(() -> intro.findViewById(id("lanravoFirstUseIntroLogin")) != null);
		((EditText) intro.findViewById(id("lanravoFirstUseIntroUsername"))).setText("maki");
		((EditText) intro.findViewById(id("lanravoFirstUseIntroPassword"))).setText("salmon7");
		intro.findViewById(id("lanravoFirstUseIntroLogin")).performClick();
		// Returns once the server holds a token, or after the ten-second limit.
		waitFor(() -> server.notificationToken("maki") != null);
	}

	private int id(String name) {
		// IDs are looked up by name at run time; an unknown name gives 0.
		return intro.getResources().getIdentifier(name, "id", intro.getPackageName());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Deadline of 10000 ms, checked every 10 ms; a timeout falls through without an exception.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
	}
}
