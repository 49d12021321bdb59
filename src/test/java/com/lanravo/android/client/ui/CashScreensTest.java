/*
 * Drives the deposit, cash PIN and withdrawal screens under Robolectric against a local GameServer
 * that holds the account maki. setUp starts the server, sends the client to its port through a
 * system property, and registers a LanravoClientService binder for binds. It then initialises
 * Lanravo and logs maki in through Sessions, so every screen opens with a live session. Screens
 * are driven by resource-id names through view, type and click, and asynchronous work is awaited
 * with waitFor, which drains the main looper until a condition holds. Assertions check both the
 * screens and the server's account JSON.
 */
package com.lanravo.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.User;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** Deposit (the billing service declines unless the test accepts), the cash PIN and withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class CashScreensTest {
	/**
	 * A new server for each test, read directly to check the balance and the stored PIN.
	 */
	private GameServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		// The server's port differs from run to run, so the property is set on each run, before
		// any request is sent.
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		// Robolectric creates no bound service by itself. This registers the binder of a service
		// it sets up as the answer to binds of that component, so screens that bind the service
		// get one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
		Lanravo.init(app);
		// The login runs after init and the service registration, because it sends a request
		// through the service.
		Sessions.start(app, NetworkTaskManager.RequestType.USER_LOGIN, "username", "maki", "salmon7");
	}

	@After
	public void tearDown() {
		// The live session is process-wide: the next test starts logged out.
		Analytics.clearSession(false, null, null);
		// Stopped after the session is cleared, so clearing does not depend on the server still
		// running.
		server.stop();
	}

	/**
	 * The server declines deposits unless acceptDeposits(true) is called, so paying with a new
	 * card ends in the decline alert. No success screen is started, and the balance stays at 0.
	 */
	@Test
	public void depositIsDeclinedByDefaultAndTheScreenSaysSo() throws Exception {
		DepositActivity deposit = payWithNewCard();
		// The alert appears only once the payment's answer comes back, so the test polls for it
		// instead of checking right after the click.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Your payment was declined.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(deposit).getNextStartedActivity());
		assertEquals(0.0, server.account("maki").getDouble("balance"), 0.001);
	}

	@Test
	public void acceptedDepositAddsTheOfferToTheBalance() throws Exception {
		server.acceptDeposits(true);
		DepositActivity deposit = payWithNewCard();
		Intent[] success = new Intent[1];
		// The one-element array keeps the intent the lambda took. getNextStartedActivity removes
		// it from the queue, so a second call would not return it again.
		waitFor(() -> (success[0] = shadowOf(deposit).getNextStartedActivity()) != null);
		assertEquals(DepositSuccessDialogActivity.class.getName(), success[0].getComponent().getClassName());
		// The credit is the offer's amount plus its bonus, as passed to the success screen. For
		// example, amount 10 and bonus 2 must leave 12 both on the server and in the cached
		// CURRENT_USER.
		double amount = success[0].getDoubleExtra("amount", 0) + success[0].getDoubleExtra("bonus", 0);
		assertTrue(amount > 0);
		assertEquals(amount, server.account("maki").getDouble("balance"), 0.001);
		assertEquals(amount, ((User) Analytics.loadCachedObject(app, "CURRENT_USER")).balance, 0.001);
	}

	@Test
	public void cardPaidAfterADeclinedPayPalDepositIsACardDepositAndIsRemembered() throws Exception {
		DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
		waitFor(() -> view(deposit, "lanravoLoadedView").getVisibility() == View.VISIBLE);
		click(deposit, "lanravoPayPal");
		ShadowActivity.IntentForResult payPal;
		// Intents started for a result are taken in turn, dropping the options menu's, until the
		// one with request code 1945, which the test answers as the PayPal request.
		do { // past the options menu
			payPal = shadowOf(deposit).getNextStartedActivityForResult();
		} while (payPal.requestCode != 1945);
		// PayPal approves the payment (the test's own answer); the billing service declines the deposit.
		shadowOf(deposit).receiveResult(payPal.intent, Activity.RESULT_OK, new Intent().putExtra("com.paypal.android.PAY_KEY", "AP-4711"));
		// While the deposit is sent, the latest dialog is a progress dialog. Waiting until it no
		// longer is catches the alert that replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Your payment was declined.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// From here on deposits are accepted, so the card payment on the same screen succeeds
		// after the declined PayPal one.
		server.acceptDeposits(true);
		// fill walks the card entry depth-first and types the five values into its EditTexts in
		// the order they appear.
		fill(view(deposit, "lanravoCollapsedCreditCardEntry"), new String[] {"4111111111111111", "12", "2030", "123", "10001"}, 0);
		click(deposit, "lanravoSubmitButton");
		// peek leaves the intent in the queue, so the next line can take it and check its class.
		waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
		assertEquals(DepositSuccessDialogActivity.class.getName(), shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
		// A second deposit screen loads the stored cards. The last four digits shown as the
		// existing Visa prove the card deposit was remembered.
		DepositActivity again = Robolectric.buildActivity(DepositActivity.class).setup().get();
		waitFor(() -> view(again, "lanravoLoadedView").getVisibility() == View.VISIBLE);
		assertEquals("**** **** **** 1111", ((TextView) view(again, "lanravoVisaExistingText")).getText().toString());
	}

	/**
	 * setPin stores 4321 on the server. requirePin then refuses 1234, keeping the screen open with
	 * an error on the field, and accepts 4321, finishing with result code 1.
	 */
	@Test
	public void pinThatWasSetIsRequiredAndAWrongOneRefused() throws Exception {
		CashPinActivity set = pin("setPin");
		type(set, "lanravoNewPin", "4321");
		click(set, "lanravoDialogActionButton");
		// Setting the PIN goes through the server, so the test waits for the screen to finish
		// before reading the account.
		waitFor(set::isFinishing);
		assertEquals("4321", server.account("maki").getString("pin"));

		CashPinActivity require = pin("requirePin");
		type(require, "lanravoPin", "1234");
		click(require, "lanravoDialogActionButton");
		// No waitFor after this click: the check on the wrong PIN completes within the looper
		// drain that click runs.
		assertFalse(require.isFinishing());
		assertTrue(((EditText) view(require, "lanravoPin")).getError() != null);
		type(require, "lanravoPin", "4321");
		click(require, "lanravoDialogActionButton");
		assertTrue(require.isFinishing());
		assertEquals(1, shadowOf(require).getResultCode());
	}

	/**
	 * maki starts with 20. Step 1 refuses 50 on the screen itself. For 15 it shows a fee of $1.00
	 * and $14.00 received, and goes on. Steps 2 and 3 send the withdrawal, leaving 20 - 15 = 5.
	 * Replaying step 3 asks for 15 again, more than the 5 left, so the server refuses it and 5
	 * remains.
	 */
	@Test
	public void withdrawWithinTheFundsLowersTheBalanceAndOneAboveIsRefused() throws Exception {
		server.account("maki").put("balance", 20.0);
		Withdraw1Activity step1 = Robolectric.buildActivity(Withdraw1Activity.class).setup().get();
		waitFor(() -> view(step1, "lanravoLoadedView").getVisibility() == View.VISIBLE);
		// Draining the queue here means the null check after entering 50 proves that the refusal
		// started nothing.
		while (shadowOf(step1).getNextStartedActivity() != null) {
			// the options menu and the PIN prompt (the user has no PIN: it answers "go ahead")
		}
		type(step1, "lanravoWithdrawAmount", "50");
		click(step1, "lanravoNextButton");
		assertNull(shadowOf(step1).getNextStartedActivity());
		assertTrue(view(step1, "lanravoWithdrawAmountError").isShown());
		assertEquals("Enter an amount up to the funds available.", ((EditText) view(step1, "lanravoWithdrawAmountError")).getText().toString());
		type(step1, "lanravoWithdrawAmount", "15");
		assertEquals("A fee of $1.00 applies. You will receive $14.00.", ((TextView) view(step1, "lanravoFeeDisclaimer")).getText().toString());
		click(step1, "lanravoNextButton");
		Intent toStep2 = shadowOf(step1).getNextStartedActivity();
		assertEquals(Withdraw2Activity.class.getName(), toStep2.getComponent().getClassName());

		// Each step is built from the intent its predecessor started, so what step 1 put in its
		// intent reaches step 3.
		Withdraw2Activity step2 = Robolectric.buildActivity(Withdraw2Activity.class, toStep2).setup().get();
		type(step2, "lanravoWithdrawAddress", "1 Harbor Road");
		type(step2, "lanravoWithdrawZip", "10001");
		type(step2, "lanravoWithdrawSSN", "123456789");
		click(step2, "lanravoNextButton");
		Withdraw3Activity step3 = Robolectric.buildActivity(Withdraw3Activity.class, shadowOf(step2).getNextStartedActivity()).setup().get();
		withdraw(step3);
		assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());
		assertEquals(5.0, server.account("maki").getDouble("balance"), 0.001);

		// Step 3 again, for more than is left now: the server refuses it.
		Withdraw3Activity again = Robolectric.buildActivity(Withdraw3Activity.class, step3.getIntent()).setup().get();
		withdraw(again);
		// The server's refusal names the 5.0 still available, and the balance is unchanged.
		assertEquals("You can withdraw up to 5.0.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(5.0, server.account("maki").getDouble("balance"), 0.001);
	}

	/**
	 * A newly signed-up account is sent from step 1 to VerificationRequiredActivity. Once the link
	 * in the mail the server recorded is opened, a new step 1 loads and stays open.
	 */
	@Test
	public void withdrawFromASignedUpAccountGoesOnOnceTheVerificationMailsLinkIsFollowed() throws Exception {
		// Starts a session as the new account, following the maki session that setUp started.
		Sessions.start(app, NetworkTaskManager.RequestType.USER_SIGN_UP, "email", "uni@example.com", "urchin9");
		Withdraw1Activity step1 = Robolectric.buildActivity(Withdraw1Activity.class).setup().get();
		waitFor(step1::isFinishing);
		Intent next;
		do { // past the options menu
			next = shadowOf(step1).getNextStartedActivity();
		} while (!VerificationRequiredActivity.class.getName().equals(next.getComponent().getClassName()));
		VerificationRequiredActivity verification = Robolectric.buildActivity(VerificationRequiredActivity.class, next).setup().get();
		click(verification, "lanravoSendButton");
		waitFor(() -> !server.mails.isEmpty());
		// The link is everything after the first space of the first recorded mail.
		URL link = new URL(server.mails.get(0).substring(server.mails.get(0).indexOf(' ') + 1));
		// Proxy.NO_PROXY connects straight to the local server. A 200 response is taken as the
		// verification having been done.
		assertEquals(200, ((HttpURLConnection) link.openConnection(Proxy.NO_PROXY)).getResponseCode());

		Withdraw1Activity again = Robolectric.buildActivity(Withdraw1Activity.class).setup().get();
		waitFor(() -> view(again, "lanravoLoadedView").getVisibility() == View.VISIBLE);
		assertFalse(again.isFinishing());
		assertEquals(View.VISIBLE, view(again, "lanravoLoadedView").getVisibility());
	}

	/** Submits step 3: the user confirms the password, then the withdrawal is sent. */
	private void withdraw(Withdraw3Activity step3) throws Exception {
		// Submitting starts the password prompt for a result with request code 703, answered here
		// with maki's credentials.
		click(step3, "lanravoSubmitButton");
		ShadowActivity.IntentForResult login = shadowOf(step3).getNextStartedActivityForResult();
		assertEquals(703, login.requestCode);
		shadowOf(step3).receiveResult(login.intent, Activity.RESULT_OK,
				new Intent().putExtra("username", "maki").putExtra("password", "salmon7"));
		// The wait ends when the screen finishes (the withdrawal was accepted) or when the latest
		// dialog is no longer the progress dialog, meaning an error alert is up.
		waitFor(() -> step3.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
	}

	/** The deposit screen with its offers, paying the offer it shows with a new card. */
	private DepositActivity payWithNewCard() throws Exception {
		DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
		// The offers come from the server, and the loaded view becomes visible only then, so the
		// clicks below act on a filled screen.
		waitFor(() -> view(deposit, "lanravoLoadedView").getVisibility() == View.VISIBLE);
		click(deposit, "lanravoNewVisa");
		fill(view(deposit, "lanravoCollapsedCreditCardEntry"), new String[] {"4111111111111111", "12", "2030", "123", "10001"}, 0);
		click(deposit, "lanravoSubmitButton");
		return deposit;
	}

	/** Types the card's values into the entry's fields, in their order. */
	private static int fill(View view, String[] values, int next) {
		// The walk is depth-first, parent before children. An EditText takes the next value, then
		// a ViewGroup's children continue from the returned index. Surplus EditTexts are left
		// alone and surplus values go unused. With five EditTexts in the entry, they take indexes
		// 0 to 4 and the call returns 5.
		if (view instanceof EditText && next < values.length) {
			((EditText) view).setText(values[next++]);
		}
		// The instanceof test in the condition ends the loop at once for a view that is not a
		// group.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			next = fill(((ViewGroup) view).getChildAt(i), values, next);
		}
		return next;
	}

	private CashPinActivity pin(String action) throws Exception {
		Intent intent = new Intent(app, CashPinActivity.class).putExtra("action", action);
		CashPinActivity pin = Robolectric.buildActivity(CashPinActivity.class, intent).setup().get();
		// Waits until the action button can be found, since the tests click it next.
		waitFor(() -> pin.findViewById(id("lanravoDialogActionButton")) != null);
		return pin;
	}


	private View view(Activity activity, String name) {
		return activity.findViewById(id(name));
	}

	private void type(Activity activity, String name, String text) {
		((EditText) view(activity, name)).setText(text);
	}

	private void click(Activity activity, String name) {
		view(activity, name).performClick();
		// Runs the work the click queued on the main looper, such as starting an activity or
		// showing an error, before the caller asserts.
		idle();
	}

	private int id(String name) {
		// Ids are looked up by name at run time. An unknown name gives 0.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private static void idle() {
		// Runs the tasks already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 10 s, draining the main looper each time so that results
		// posted from network threads are delivered. On timeout it returns without failing, and
		// the assertion that follows reports the failure.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
	}
}
