/*
 * Tests the tournament lobby, joining, score reporting, aborting, the results prompts and the game
 * history against a local GameServer. The server is seeded with the Sushi Sprint template (id 7)
 * and two entries, wasabi with 1200 and nori with 900, and maki is logged in through Sessions.
 * UnityPlayer.messages records what the client sends to the game; the list is static, so setUp
 * clears it. join clicks through the join dialog, waits for the first game message and returns the
 * cached CURRENT_TOURNAMENT. report feeds a score through Lanravo.reportFinalScore, runs the
 * submit dialog and returns the intent for the results screen.
 */
package com.lanravo.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanravo.Analytics;
import com.lanravo.CurrentTournament;
import com.lanravo.PlayerResult;
import com.lanravo.TournamentInfo;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.client.LanravoUnityPlayerActivity;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;
import com.unity3d.player.UnityPlayer;

import lanravo.server.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The lobby, joining (the game gets its rules), reporting a score, aborting, the game history. */
@RunWith(RobolectricTestRunner.class)
public class TournamentFlowTest {
	/**
	 * Lenient JSON (unquoted keys, single quotes), which org.json accepts. It sets three players,
	 * prizes of 300, 150 and 50 points, and one game rule, seconds = 60, which joining passes to
	 * the game.
	 */
	private static final String SPRINT = "{templateId:7,name:'Sushi Sprint',gameType:'Sushi Chop',playerLimit:3,pointsPrize:500,"
			+ "prizes:[{points:300},{points:150},{points:50}],gameRules:[{name:'seconds',value:'60'}]}";
	private GameServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Static, so cleared here, or messages from an earlier test would count toward the waits
		// below.
		UnityPlayer.messages.clear();
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		server.addTournament(new JSONObject(SPRINT));
		// Two entries already in tournament 7, so a score of 1000 from maki ranks between 1200 and
		// 900.
		server.addEntry(7, "wasabi", 1200);
		server.addEntry(7, "nori", 900);
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
		Lanravo.init(app);
		Sessions.start(app, NetworkTaskManager.RequestType.USER_LOGIN, "username", "maki", "salmon7");
	}

	@After
	public void tearDown() {
		Analytics.clearSession(false, null, null);
		server.stop();
	}

	@Test
	public void lobbyShowsTheServersTournaments() throws Exception {
		// The gallery must hold both tournaments, in the order the server was given them.
		server.addTournament(new JSONObject("{templateId:8,name:'Maki Marathon',playerLimit:5,pointsFee:100,pointsPrize:400}"));
		TournamentInfoActivity lobby = Robolectric.buildActivity(TournamentInfoActivity.class).setup().get();
		Gallery gallery = lobby.findViewById(id("lanravoTournamentInfoGallery"));
		waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("Sushi Sprint", ((TournamentInfo) gallery.getAdapter().getItem(0)).name);
		assertEquals("Maki Marathon", ((TournamentInfo) gallery.getAdapter().getItem(1)).name);
	}

	@Test
	public void lobbyTurnedWhileLoadingKeepsItsSpinnerAndTurnedAgainKeepsTheFilterLeftOff() throws Exception {
		server.addTournament(new JSONObject("{templateId:8,name:'Cash Clash',playerLimit:2,cashFee:1,cashPrize:1.8}"));
		ActivityController<TournamentInfoActivity> controller;
		synchronized (server) { // the server holds the lobby's request while the device turns
			controller = Robolectric.buildActivity(TournamentInfoActivity.class).setup();
			turn(controller, "+land");
			assertEquals(View.VISIBLE, controller.get().findViewById(id("lanravoProgressBar")).getVisibility());
			assertEquals(View.GONE, controller.get().findViewById(id("lanravoTournamentInfoGallery")).getVisibility());
		}
		TournamentInfoActivity lobby = controller.get();
		waitFor(() -> ((Gallery) lobby.findViewById(id("lanravoTournamentInfoGallery"))).getCount() == 2);
		lobby.findViewById(id("lanravoFilterCash")).performClick();
		turn(controller, "+port");
		Gallery gallery = lobby.findViewById(id("lanravoTournamentInfoGallery"));
		assertEquals(1, gallery.getCount());
		assertEquals("Sushi Sprint", ((TournamentInfo) gallery.getAdapter().getItem(0)).name);
		assertFalse(((ToggleButton) lobby.findViewById(id("lanravoFilterCash"))).isChecked());
		assertEquals("Z-POINT TOURNAMENTS", ((TextView) lobby.findViewById(id("lanravoTournamentTypeText"))).getText().toString());
	}

	@Test
	public void turnedPromptsAnimateTheirNewViewsAndStopTheOldOnes() throws Exception {
		// With the Choreographer paused, frames run only as idleFor moves the clock.
		ShadowChoreographer.setPaused(true); // animation frames come as the clock moves
		List<ActivityController<? extends Activity>> prompts = new ArrayList<>();
		// For each prompt, after a turn the new lanravoHeavenlyView must be redrawn within 300 ms
		// and the one from before the turn must not be. The username prompt's pen must also keep
		// its translationY. The other prompts have no pen, and both sides of that check are 0.
		for (Class<? extends Activity> prompt : List.of(DepositOfferPromptActivity.class, UpdateUsernamePromptActivity.class, CongratsModalActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(prompt, new Intent(app, prompt)).setup();
			// Up to 100 steps of 100 ms, about 10 s of looper time, until the rays view exists.
			for (int i = 0; i < 100 && controller.get().findViewById(id("lanravoHeavenlyView")) == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the SDK's service binds
			}
			prompts.add(controller);
		}
		for (ActivityController<? extends Activity> controller : prompts) {
			String name = controller.get().getClass().getSimpleName();
			View oldRays = controller.get().findViewById(id("lanravoHeavenlyView"));
			View oldPen = controller.get().findViewById(id("lanravoPen")); // the username prompt's
			turn(controller, "+land");
			View rays = controller.get().findViewById(id("lanravoHeavenlyView"));
			float penY = oldPen == null ? 0 : oldPen.getTranslationY();
			// Flags are cleared after the turn, so only redraws during the 300 ms below count.
			shadowOf(oldRays).clearWasInvalidated();
			shadowOf(rays).clearWasInvalidated();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertTrue(name, shadowOf(rays).wasInvalidated());
			assertFalse(name, shadowOf(oldRays).wasInvalidated());
			assertEquals(name, penY, oldPen == null ? 0 : oldPen.getTranslationY(), 0);
		}
	}

	@Test
	public void joiningStartsTheGameWithItsRules() throws Exception {
		CurrentTournament joined = join();
		assertEquals("LanravoManager.StartGame({\"seconds\":\"60\"})", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lanravo.android.client.LanravoUnityPlayerActivity", game.getComponent().getClassName());
		assertEquals("60", ((Map<?, ?>) game.getSerializableExtra("gameRules")).get("seconds"));
		assertEquals(1, server.entry(joined.entryId).getInt("status"));
	}

	@Test
	public void reportedScoreReachesTheServerAndTheResultsRankIt() throws Exception {
		// maki's 1000 falls between wasabi's 1200 and nori's 900. Sorted by rank the order is
		// wasabi, maki, nori, so maki is second and gets the second prize, 150, which the server
		// adds to the points balance.
		CurrentTournament joined = join();
		Intent results = report(1000);
		assertEquals(1000, server.entry(joined.entryId).getDouble("score"), 0);
		// Copied into a new list so it can be sorted.
		List<PlayerResult> players = new ArrayList<PlayerResult>(results.<PlayerResult>getParcelableArrayListExtra("players"));
		players.sort(PlayerResult.BY_RANK);
		assertEquals("wasabi maki nori", players.get(0).displayName + " " + players.get(1).displayName + " " + players.get(2).displayName);
		assertEquals(2, players.get(1).standing.place);
		assertEquals(150, players.get(1).standing.pointsPrize);
		assertEquals(150, server.account("maki").getInt("pointsBalance"));
	}

	@Test
	public void scoreThatCouldNotBePostedIsPostedAgainByRetryOrReportedByTheOtherButton() throws Exception {
		// Posting fails for tournament 404, so the dialog offers Retry. Retrying hides the button
		// while posting and shows it again after the next failure. The cancel button opens
		// customer service with the issue "Score Report" and finishes the dialog.
		Intent intent = new Intent(app, SubmitGameResultDialogActivity.class).putExtra("gameResultJSON", "{\"tournamentId\":404}");
		SubmitGameResultDialogActivity dialog = Robolectric.buildActivity(SubmitGameResultDialogActivity.class, intent).setup().get();
		TextView retry = dialog.findViewById(id("lanravoDialogActionButton"));
		waitFor(retry::isShown);
		assertEquals("Retry", retry.getText().toString());
		retry.performClick();
		assertFalse(retry.isShown()); // posting again
		assertFalse(dialog.isFinishing());
		waitFor(retry::isShown);
		dialog.findViewById(id("lanravoDialogCancelButton")).performClick();
		Intent report = shadowOf(dialog).getNextStartedActivity();
		assertEquals(ContactCustomerServiceActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("Score Report", report.getStringExtra("issue"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void resultsOfferADepositOnceThenFirstPlaceWhenATimedTournamentEndsIsCongratulated() throws Exception {
		// Quick Chop has duration 1 and no player limit, so maki's 1500 is first and only place.
		String quick = "{templateId:9,name:'Quick Chop',playerLimit:0,duration:1,pointsPrize:100,prizes:[{points:100}]}";
		server.addTournament(new JSONObject(quick));
		join(quick);
		Intent results = report(1500);
		// Gives the tournament's duration of 1 time to run out before the results screens are
		// built.
		Thread.sleep(1000);
		// The account never deposited: the results offer a deposit, whose Deposit opens the deposit screen.
		Robolectric.buildActivity(TournamentResultsActivity.class, results).setup();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(DepositOfferPromptActivity.class.getName(), next[0].getComponent().getClassName());
		DepositOfferPromptActivity offer = Robolectric.buildActivity(DepositOfferPromptActivity.class, next[0]).setup().get();
		offer.findViewById(id("lanravoPromptDepositConfirm")).performClick();
		assertEquals(DepositActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Robolectric.buildActivity(TournamentResultsActivity.class, results).setup();
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(CongratsModalActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(1, next[0].getIntExtra("tournamentRank", 0));
		assertEquals(100, next[0].getIntExtra("tournamentPrizePoints", 0));
	}

	@Test
	public void resultsAskASignedUpAccountForAUsernameAndTheChangeReachesTheServer() throws Exception {
		// A newly signed-up account is asked for a username by the results. After confirming
		// UniMaster, the server holds the account under that name with the sign-up email.
		Sessions.start(app, NetworkTaskManager.RequestType.USER_SIGN_UP, "email", "uni@example.com", "urchin9");
		join();
		Robolectric.buildActivity(TournamentResultsActivity.class, report(1000)).setup();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(UpdateUsernamePromptActivity.class.getName(), next[0].getComponent().getClassName());
		UpdateUsernamePromptActivity prompt = Robolectric.buildActivity(UpdateUsernamePromptActivity.class, next[0]).setup().get();
		((TextView) prompt.findViewById(id("lanravoNewUsername"))).setText("UniMaster");
		prompt.findViewById(id("lanravoPromptUsernameConfirm")).performClick();
		waitFor(() -> server.account("UniMaster") != null);
		assertEquals("uni@example.com", server.account("UniMaster").getString("email"));
	}

	@Test
	public void abortIsRecorded() throws Exception {
		CurrentTournament joined = join();
		// abortGame gives the joined entry status 2. optInt returns 0 while the field is absent,
		// so the wait can poll before the status is written.
		Lanravo.abortGame(app);
		waitFor(() -> server.entry(joined.entryId).optInt("status") == 2);
		assertEquals(2, server.entry(joined.entryId).getInt("status"));
	}

	@Test
	public void historyListsTheGamePlayed() throws Exception {
		// 1500 beats wasabi's 1200, so the history lists Sushi Sprint as group 0's first child at
		// position 1, with the score kept as the string "1500".
		join();
		report(1500);
		Intent intent = new Intent(app, GameHistoryActivity.class).putExtra("username", "maki");
		GameHistoryActivity history = Robolectric.buildActivity(GameHistoryActivity.class, intent).setup().get();
		waitFor(() -> GameHistoryActivity.getAdapter(history) != null && GameHistoryActivity.getAdapter(history).getGroupCount() > 0);
		com.lanravo.Tournament game = GameHistoryActivity.getAdapter(history).getChildItem(0, 0);
		assertEquals("Sushi Sprint", game.tournamentName);
		assertEquals(1, game.position);
		assertEquals("1500", game.gameMetrics.get("score"));
	}

	@Test
	public void joiningWithoutANetworkShowsTheCodesMessage() throws Exception {
		// With no active network, the join dialog shows the network-required string resource, and
		// the server has no entry 9002.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		confirmJoin(SPRINT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(app.getResources().getIdentifier("lanravo_network_required_message", "string", app.getPackageName())),
				((TextView) dialog.findViewById(id("lanravoDialogMessage"))).getText().toString());
		assertEquals(null, server.entry(9002));
	}



	@Test
	public void waitingRoomStartsTheGameWithTheSavedRules() throws Exception {
		// After a join, the waiting room lists three players and its join button sends a second
		// StartGame with the same rules.
		CurrentTournament joined = join();
		// The room's TournamentInfo extra is rebuilt from SPRINT with the joined tournament's id
		// and joined set.
		TournamentInfo tournament = new TournamentInfo(new JSONObject(SPRINT).put("tournamentId", joined.tournamentId).put("joined", true));
		Intent intent = new Intent(app, TournamentStatusSyncActivity.class).putExtra("tournament", tournament);
		TournamentStatusSyncActivity room = Robolectric.buildActivity(TournamentStatusSyncActivity.class, intent).setup().get();
		waitFor(() -> TournamentStatusSyncActivity.getPlayers(room).size() == 3);
		TournamentStatusSyncActivity.getJoinButton(room).performClick();
		waitFor(() -> UnityPlayer.messages.size() == 2);
		assertEquals("LanravoManager.StartGame({\"seconds\":\"60\"})", UnityPlayer.messages.get(1));
	}

	/** The player enters the tournament from the join dialog; the game starts. */
	private CurrentTournament join() throws Exception {
		return join(SPRINT);
	}

	private CurrentTournament join(String template) throws Exception {
		confirmJoin(template);
		waitFor(() -> !UnityPlayer.messages.isEmpty());
		// The cached tournament carries the ids the tests read back from the server.
		return (CurrentTournament) Analytics.loadCachedObject(app, "CURRENT_TOURNAMENT");
	}

	private void confirmJoin(String template) throws Exception {
		Intent intent = new Intent(app, ConfirmJoinDialogActivity.class).putExtra("tournament", new TournamentInfo(new JSONObject(template).put("tournamentId", 0)));
		ConfirmJoinDialogActivity dialog = Robolectric.buildActivity(ConfirmJoinDialogActivity.class, intent).setup().get();
		waitFor(() -> dialog.findViewById(id("lanravoDialogActionButton")) != null);
		dialog.findViewById(id("lanravoDialogActionButton")).performClick();
		// Runs the click's work before returning, so a dialog it shows can be read right away.
		idle();
	}

	/** The game reports its score; the result dialog posts it and opens the results (their intent). */
	private Intent report(int score) throws Exception {
		// Clearing the queue first means the waits below see only what this report starts.
		shadowOf(app).clearNextStartedActivities();
		Map<String, Object> metrics = new HashMap<String, Object>();
		metrics.put("score", score);
		// The game reports from its activity, as a Unity script does (UnityPlayer.currentActivity).
		Lanravo.reportFinalScore(Robolectric.buildActivity(LanravoUnityPlayerActivity.class).setup().get(), metrics);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(SubmitGameResultDialogActivity.class.getName(), next[0].getComponent().getClassName());
		// Setting up the submit dialog posts the score, and its success starts the results screen.
		Robolectric.buildActivity(SubmitGameResultDialogActivity.class, next[0]).setup();
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(TournamentResultsActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}


	/** The device turns: the screen takes the new configuration itself (the manifest's configChanges). */
	private static void turn(ActivityController<?> controller, String qualifiers) {
		// The "+land" and "+port" qualifiers change only the orientation of the current
		// configuration. The controller then hands the change to the same activity instance.
		RuntimeEnvironment.setQualifiers(qualifiers);
		controller.configurationChange();
		idle();
	}

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Drains the main looper every 10 ms for up to 10 s, returning without failing on timeout.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
	}
}
