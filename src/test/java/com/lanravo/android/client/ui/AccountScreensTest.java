/*
 * Drives the account activities against a GameServer seeded with one account, with the client
 * service bound through Robolectric and Lanravo initialised on the application. Screens are built
 * directly. Their views are found by name through findViewByName, filled with type and pressed
 * with click. Each follow-on screen comes from next, which skips the menu dialogs that open by
 * themselves. waitFor polls for up to 10 seconds without asserting, so each test asserts
 * afterward. tearDown clears the process-wide session so the next test starts logged out.
 */
package com.lanravo.android.client.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.core.LanravoClientService;

import lanravo.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screens against the game server: sign-up, login, password reset, username, contact. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private GameServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		// Set before the service is bound and Lanravo is initialised.
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
		Lanravo.init(app);
	}

	@After
	public void tearDown() {
		// The live session is process-wide: the next test starts logged out.
		Analytics.clearSession(false, null, null);
		server.stop();
	}

	@Test
	public void signUpThenLogInWithTheNewAccount() throws Exception {
		CreateAccountActivity signUp = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		// The terms text opens the terms dialog, whose message loads asynchronously.
		click(signUp, "lanravoToSText");
		TermsOfServiceDialogActivity terms = Robolectric.buildActivity(TermsOfServiceDialogActivity.class, next(signUp)).setup().get();
		TextView termsText = (TextView) terms.findViewByName("lanravoDialogMessage");
		waitFor(() -> termsText.getText().toString().startsWith("Terms of service"));
		// waitFor never fails by itself, so the condition is asserted again here.
		assertTrue(termsText.getText().toString().startsWith("Terms of service"));

		type(signUp, "lanravoEmail", "nori@example.com");
		type(signUp, "lanravoPassword", "rice42");
		click(signUp, "lanravoCreateAccount");
		// A successful sign-up finishes the screen and opens TournamentInfoActivity.
		waitFor(signUp::isFinishing);
		assertEquals(TournamentInfoActivity.class.getName(), next(signUp).getComponent().getClassName());

		Analytics.clearSession(true, null, signUp);
		LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		// The login screen pre-fills "nori", the part of the sign-up address before the @.
		assertEquals("nori", ((EditText) login.findViewByName("lanravoLoginUsername")).getText().toString());
		type(login, "lanravoLoginPassword", "rice42");
		click(login, "lanravoLoginSubmit");
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void signUpWithoutAnEmailShowsTheEmailError() throws Exception {
		CreateAccountActivity signUp = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
		type(signUp, "lanravoPassword", "rice42");
		click(signUp, "lanravoCreateAccount");
		// An empty email sets an error on the field and starts no activity.
		assertEquals("Email is required", ((EditText) signUp.findViewByName("lanravoEmail")).getError().toString());
		assertEquals(null, shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordForAnUnknownNameShowsTheServersError() throws Exception {
		LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		click(login, "lanravoFirstUseForgotPassword");
		ForgotPasswordDialogActivity forgot = Robolectric.buildActivity(ForgotPasswordDialogActivity.class, next(login)).setup().get();
		type(forgot, "lanravoForgotPasswordEmailOrUsername", "uni");
		click(forgot, "lanravoForgotPasswordSendButton");
		Intent[] error = new Intent[1];
		// The server's refusal arrives as an intent carrying the dialog text, and no mail is
		// queued.
		waitFor(() -> (error[0] = shadowOf(forgot).getNextStartedActivity()) != null);
		assertEquals("No account has this e-mail address or user name.", error[0].getStringExtra("dialogMessage"));
		assertTrue(server.mails.isEmpty());
	}

	@Test
	public void usernameUpdateShowsTheNewNameOnMyAccount() throws Exception {
		logIn();
		UpdateUsernameActivity update = changeUsername();
		type(update, "lanravoUsername", "sakemaki");
		click(update, "lanravoUpdateButton");
		waitFor(update::isFinishing);
		// My Account again: its "Change username" shows the new name
		assertEquals("sakemaki", ((EditText) changeUsername().findViewByName("lanravoUsername")).getText().toString());
		// The server's account is now found under the new name.
		assertEquals("sakemaki", server.account("sakemaki").getString("username"));
	}

	/** My Account, once it has loaded the user, then its first item. */
	private UpdateUsernameActivity changeUsername() throws Exception {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// Waits until the user has loaded, so the list has children to click.
		waitFor(() -> account.findViewByName("lanravoLoadedView").getVisibility() == android.view.View.VISIBLE);
		ListView list = (ListView) account.findViewByName("lanravoListView");
		list.performItemClick(list.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(UpdateUsernameActivity.class, next(account)).setup().get();
	}

	@Test
	public void contactFormIsSentLoggedInAndAnonymously() throws Exception {
		sendContactForm();
		logIn();
		sendContactForm();
		// The first message was sent logged out, so its user is null. Spinner position 1 gives a
		// different type in each state, as the two expected arrays show.
		assertArrayEquals(new String[] {null, "Login problem", "Where are my prizes?"}, server.contactMessages.get(0));
		assertArrayEquals(new String[] {"maki", "Billing", "Where are my prizes?"}, server.contactMessages.get(1));
	}

	private void sendContactForm() throws Exception {
		ContactCustomerServiceActivity contact = Robolectric.buildActivity(ContactCustomerServiceActivity.class).setup().get();
		type(contact, "lanravoContactDescription", "Where are my prizes?");
		((android.widget.Spinner) contact.findViewByName("lanravoContactTypes")).setSelection(1);
		click(contact, "lanravoSubmitButton");
		Intent[] success = new Intent[1];
		waitFor(() -> (success[0] = shadowOf(contact).getNextStartedActivity()) != null);
		assertEquals("Message sent", success[0].getStringExtra("dialogTitle"));
	}

	/** Logs in through the login dialog. */
	private void logIn() throws Exception {
		LoginDialogActivity login = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
		type(login, "lanravoLoginUsername", "maki");
		type(login, "lanravoLoginPassword", "salmon7");
		click(login, "lanravoLoginSubmit");
		waitFor(login::isFinishing);
	}

	private static Intent next(Activity activity) {
		Intent next;
		// The loop body is empty: it drops MenuDialogActivity starts and returns the first other
		// intent, or null.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null
				&& next.getComponent().getClassName().equals(MenuDialogActivity.class.getName())) {
			// the options menu opens on its own
		}
		return next;
	}

	private static void type(LanravoBaseActivity activity, String field, String text) {
		((EditText) activity.findViewByName(field)).setText(text);
	}

	private static void click(LanravoBaseActivity activity, String view) {
		activity.findViewByName(view).performClick();
		// Drains the looper so the handlers posted by the click run before the caller checks the
		// result.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 10 seconds. It returns quietly whether or not the condition
		// held.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
	}
}
