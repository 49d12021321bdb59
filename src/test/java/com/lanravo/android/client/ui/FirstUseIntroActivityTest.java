/*
 * Tests the landing screen's login form, its options menu and its key handling against a local
 * GameServer holding the account maki. setUp starts the server, points the client at it, registers
 * the bound service, stores the first-use flag as false, initialises Lanravo and opens
 * FirstUseIntroActivity, waiting for its login button. logIn fills both fields, clicks login and
 * waits for the next started activity, or stops waiting at once when a field is empty. tearDown
 * clears the session, passing the intro screen, and stops the server.
 */
package com.lanravo.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.Analytics;
import com.lanravo.PreferenceStore;
import com.lanravo.User;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.core.LanravoClientService;

import lanravo.server.GameServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The landing screen's login, against the game server's accounts; its menu. */
@RunWith(RobolectricTestRunner.class)
public class FirstUseIntroActivityTest {
	private GameServer server;
	/**
	 * Built in setUp, used by every test, and passed to clearSession in tearDown.
	 */
	private FirstUseIntroActivity intro;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		startService();
		// Written before init and before the screen is built, so both see the first use as already
		// past.
		PreferenceStore.getInstance(app).putBoolean("LANRAVO_FIRST_USE", false);
		Lanravo.init(app);
		intro = Robolectric.buildActivity(FirstUseIntroActivity.class).setup().get();
		waitFor(() -> intro.findViewById(id("lanravoFirstUseIntroLogin")) != null);
	}

	@After
	public void tearDown() {
		// The live session is process-wide: the next test starts logged out.
		Analytics.clearSession(false, null, intro);
		server.stop();
	}

	/**
	 * A right login caches the user with the server's email, starts TournamentInfoActivity and
	 * finishes the intro.
	 */
	@Test
	public void loginStoresTheUserAndOpensTheTournaments() throws Exception {
		Intent next = logIn("maki", "salmon7");
		assertEquals(TournamentInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("maki@example.com", ((User) Analytics.loadCachedObject(intro, "CURRENT_USER")).email);
		assertTrue(intro.isFinishing());
	}

	/**
	 * The server's error text reaches LoginErrorDialogActivity as its dialogMessage extra.
	 */
	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Intent next = logIn("maki", "tuna");
		assertEquals(LoginErrorDialogActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("The username or password is not correct.", next.getStringExtra("dialogMessage"));
	}

	/**
	 * With an empty field logIn does not wait, so each field's error is read straight after the
	 * click.
	 */
	@Test
	public void emptyFieldsShowTheirErrors() throws Exception {
		logIn("", "salmon7");
		assertEquals("Enter your username", field("lanravoFirstUseIntroUsername").getError().toString());
		logIn("maki", "");
		assertEquals("Enter your password", field("lanravoFirstUseIntroPassword").getError().toString());
	}

	/**
	 * After login, a user with balance 99 is cached. A second intro screen, with a new service
	 * registered, must replace it with the server's balance of 0.
	 */
	@Test
	public void nextSessionRefreshesTheRememberedUser() throws Exception {
		logIn("maki", "salmon7");
		new User(new JSONObject("{\"userId\":\"1000\",\"username\":\"maki\",\"balance\":99}")).save(intro);
		// The second screen binds again, so a new service instance is registered for it.
		startService();
		Robolectric.buildActivity(FirstUseIntroActivity.class).setup();
		waitFor(() -> ((User) Analytics.loadCachedObject(intro, "CURRENT_USER")).balance == 0);
		assertEquals(0, ((User) Analytics.loadCachedObject(intro, "CURRENT_USER")).balance, 0);
	}

	/**
	 * The menu opens as MenuDialogActivity for a result. Clicking the third of its three rows
	 * finishes it with the id of lanravoMenuExit as the result code.
	 */
	@Test
	public void menuOpensAndReturnsTheChosenItem() throws Exception {
		intro.openOptionsMenu();
		idle();
		ShadowActivity.IntentForResult menu = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(MenuDialogActivity.class.getName(), menu.intent.getComponent().getClassName());
		MenuDialogActivity dialog = Robolectric.buildActivity(MenuDialogActivity.class, menu.intent).setup().get();
		ListView list = dialog.findViewById(id("lanravoDialogMenuListView"));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
		assertEquals(id("lanravoMenuExit"), shadowOf(dialog).getResultCode());
	}

	/**
	 * false from dispatchKeyEvent means the screen did not consume the volume keys, even while the
	 * username field has focus.
	 */
	@Test
	public void volumeKeysAreLeftToTheSystem() {
		field("lanravoFirstUseIntroUsername").requestFocus(); // the player is typing the name
		assertFalse(intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
	}

	/** Robolectric creates no bound service itself: it gets the SDK's service, as Android would. */
	private static void startService() {
		// Each call sets up a new service instance and replaces the binder registered for the
		// component.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
	}

	private Intent logIn(String username, String password) throws Exception {
		field("lanravoFirstUseIntroUsername").setText(username);
		field("lanravoFirstUseIntroPassword").setText(password);
		intro.findViewById(id("lanravoFirstUseIntroLogin")).performClick();
		Intent[] next = new Intent[1];
		// The wait also ends when either field is empty. next[0] then stays null unless an
		// activity was started within that one check.
		waitFor(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null || username.isEmpty() || password.isEmpty());
		return next[0];
	}

	private EditText field(String name) {
		return intro.findViewById(id(name));
	}

	private int id(String name) {
		// An unknown name gives 0.
		return intro.getResources().getIdentifier(name, "id", intro.getPackageName());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Drains the main looper every 10 ms for up to 10 s, returning without failing on timeout.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
	}
}
