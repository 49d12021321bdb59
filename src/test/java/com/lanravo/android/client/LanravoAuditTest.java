/*
 * Checks the integration report that LanravoUnityPlayerActivity writes to the log when it pauses.
 * The test resets Lanravo's static integration state by reflection and binds the real client
 * service. A first pause with no facade calls made must list three errors and one warning. The
 * test then registers for push, starts the activity, saves a tournament and reports a score, and a
 * second pause must report a pass. lastReport reads the newest message logged under the report's
 * tag.
 */
package com.lanravo.android.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.lanravo.CurrentTournament;
import com.lanravo.LanravoIntegration;
import com.lanravo.android.core.LanravoClientService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The integration audit that the game's pause logs: the facade calls the game has made. */
@RunWith(RobolectricTestRunner.class)
public class LanravoAuditTest {
	@Test
	public void auditPassesAfterAGamesCallsAndNamesEachCallLeftOut() throws Exception {
		// The integration object is static, so flags from an earlier test in the same JVM are
		// cleared first.
		newGame();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric creates no bound service itself: it gets the SDK's service, as Android would.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
		ActivityController<LanravoUnityPlayerActivity> game = Robolectric.buildActivity(LanravoUnityPlayerActivity.class).setup();
		Lanravo.init(game.get());
		// The first pause happens before any facade call, so each expected error and warning must
		// appear.
		game.pause();
		String report = lastReport();
		for (String missing : new String[] {"ERROR: startLanravoActivity() not called", "ERROR: neither reportFinalScore() nor abortGame() called",
				"ERROR: \"score\" metric was null", "Warning: neither registerGCM() nor setGCMRegistered() called",
				"FAILED with 3 errors and 1 warnings"}) {
			assertTrue(report, report.contains(missing));
		}

		Lanravo.registerGCM(game.get(), "4815162342");
		Lanravo.startLanravoActivity(game.get());
		// Resumed so the next pause writes a new report.
		game.resume();
		// The player joined a tournament and played its game.
		CurrentTournament tournament = new CurrentTournament();
		tournament.tournamentId = 7;
		tournament.playerId = "p1";
		tournament.entryId = 3;
		tournament.save(app);
		// Map.of gives an immutable map. Wrapping it in a HashMap hands the call a mutable one.
		Lanravo.reportFinalScore(game.get(), new HashMap<>(Map.of("score", 1200)));
		game.pause();
		assertTrue(lastReport(), lastReport().contains("PASSED with 0 errors and 0 warnings"));
	}

	/** A new game: none of the facade's calls made yet. */
	private static void newGame() throws Exception {
		Field field = Lanravo.class.getDeclaredField("integration");
		field.setAccessible(true);
		LanravoIntegration integration = (LanravoIntegration) field.get(null);
		// AuditFlags has a no-arg constructor that is not accessible. A new instance made through
		// it replaces the current flags.
		Constructor<LanravoIntegration.AuditFlags> flags = LanravoIntegration.AuditFlags.class.getDeclaredConstructor();
		flags.setAccessible(true);
		integration.flags = flags.newInstance();
		// Cleared so the first report includes the null "score" error.
		integration.scoreMetric.score = null;
	}

	private static String lastReport() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Acme Integration");
		// Returns an empty string when nothing has been logged, so the assertion fails and shows
		// an empty report.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}
}
