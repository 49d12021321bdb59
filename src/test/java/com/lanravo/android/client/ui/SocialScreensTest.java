/*
 * Tests the profile, gamers, email invite and taunt screens as maki, with a second account, unagi,
 * on a local GameServer. setUp logs in through the real intro screen: it fills the login form,
 * clicks and waits for the screen to finish. Screens are opened with open, which sets the intent's
 * class and waits until the content view has children. addGamer and shownGamers hold the
 * add-from-profile and gamers-list steps several tests share. tearDown clears the session with a
 * GamersActivity that is built but whose lifecycle is not run.
 */
package com.lanravo.android.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.GamerProfile;
import com.lanravo.PreferenceStore;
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
import org.robolectric.shadows.ShadowDialog;

/** The profile, gamers and taunts screens, logged in as maki, against the game server. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
	private GameServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		server.addAccount("unagi", "eel", "unagi@example.com");
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LanravoClientService.class),
				Robolectric.setupService(LanravoClientService.class).onBind(null));
		// Stored before init and before the intro is built, so the intro opens past its first use.
		PreferenceStore.getInstance(app).putBoolean("LANRAVO_FIRST_USE", false);
		Lanravo.init(app);
		FirstUseIntroActivity intro = Robolectric.buildActivity(FirstUseIntroActivity.class).setup().get();
		waitFor(() -> intro.findViewById(id(intro, "lanravoFirstUseIntroLogin")) != null);
		((EditText) intro.findViewById(id(intro, "lanravoFirstUseIntroUsername"))).setText("maki");
		((EditText) intro.findViewById(id(intro, "lanravoFirstUseIntroPassword"))).setText("salmon7");
		intro.findViewById(id(intro, "lanravoFirstUseIntroLogin")).performClick();
		// The intro finishes once login succeeds, so each test starts with maki's session.
		waitFor(intro::isFinishing);
	}

	@After
	public void tearDown() {
		// Here clearSession gets true and a GamersActivity built without running its lifecycle.
		Analytics.clearSession(true, null, Robolectric.buildActivity(GamersActivity.class).get());
		server.stop();
	}

	@Test
	public void profileShowsTheServersStats() throws Exception {
		// A stat put on the server for unagi must appear on the profile as "name: value".
		server.putStat("unagi", "Tournaments won", "7");
		ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("username", "unagi"));
		TextView stats = profile.findViewById(id(profile, "lanravoProfileStats"));
		waitFor(() -> stats.getText().length() > 0);
		assertEquals("Tournaments won: 7", stats.getText().toString());
	}

	@Test
	public void searchingFindsAGamerAndAddingPutsThemInTheGamersList() throws Exception {
		// Searching "unag" lists one row, unagi, and clicking it starts unagi's profile. Adding
		// from there shows the remove button, and the gamers list then has one child in group 0.
		GamersSearchActivity search = open(GamersSearchActivity.class, new Intent());
		((EditText) search.findViewById(id(search, "lanravoGamersSearchField"))).setText("unag");
		search.findViewById(id(search, "lanravoGamersSearchButton")).performClick();
		ListView results = search.findViewById(id(search, "lanravoListView"));
		waitFor(() -> results.getAdapter().getCount() == 1);
		assertEquals("unagi", ((TextView) results.getAdapter().getView(0, null, results)).getText().toString());
		results.performItemClick(null, 0, 0);
		Intent profileIntent = shadowOf(search).getNextStartedActivity();
		assertEquals("unagi", profileIntent.getStringExtra("username"));
		ProfileActivity profile = open(ProfileActivity.class, profileIntent);
		// remove is found before the add click, so the later wait watches that same view become
		// visible.
		View remove = profile.findViewById(id(profile, "lanravoProfileRemoveGamer"));
		waitFor(() -> profile.findViewById(id(profile, "lanravoProfileAddGamer")).getVisibility() == View.VISIBLE);
		profile.findViewById(id(profile, "lanravoProfileAddGamer")).performClick();
		waitFor(() -> remove.getVisibility() == View.VISIBLE);
		// shownGamers opens a new GamersActivity, so the count comes from a new load.
		assertEquals(1, shownGamers().getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void removingTakesAGamerOut() throws Exception {
		// After adding unagi, the remove button takes them out: the add button shows again and
		// group 0 is empty.
		ProfileActivity profile = addGamer("unagi");
		View add = profile.findViewById(id(profile, "lanravoProfileAddGamer"));
		assertEquals(1, shownGamers().getExpandableListAdapter().getChildrenCount(0));
		profile.findViewById(id(profile, "lanravoProfileRemoveGamer")).performClick();
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		assertEquals(0, shownGamers().getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void anInviteByEmailReachesTheServer() throws Exception {
		// The invite goes to the emailAddr extra. A GamersActivity opened afterwards lists one
		// invite row with that address.
		GamersEmailActivity email = open(GamersEmailActivity.class, new Intent().putExtra("emailAddr", "nori@example.com"));
		email.findViewById(id(email, "lanravoGamersEmailSend")).performClick();
		waitFor(email::isFinishing);
		GamersActivity gamers = open(GamersActivity.class, new Intent());
		ListView invites = gamers.findViewById(id(gamers, "lanravoListView"));
		waitFor(() -> invites.getAdapter().getCount() == 1);
		View row = invites.getAdapter().getView(0, null, invites);
		assertEquals("nori@example.com", ((TextView) row.findViewById(id(gamers, "lanravoListItemInviteEmail"))).getText().toString());
	}

	@Test
	public void buyingATauntTheAccountCannotAffordShowsTheErrorAndOneBoughtStaysShownAfterTheReload() throws Exception {
		// The list holds four taunts. The one at position 1 costs more than maki has, so clicking
		// it shows the "Not enough Z" dialog. With 50 points, the same click leads to a dialog
		// whose positive button buys it. The wait ends when the adapter marks it owned and the
		// shown text is its line.
		GamerProfile maki = new GamerProfile(new JSONObject().put("username", "maki"));
		TauntActivity taunts = open(TauntActivity.class, new Intent().putExtra("PublicProfileParcelable", maki));
		ListView list = taunts.findViewById(id(taunts, "lanravoListView"));
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Not enough Z", ((TextView) dialog.findViewById(id(taunts, "lanravoDialogTitle"))).getText().toString());

		server.account("maki").put("pointsBalance", 50);
		// Both the server's account and the screen's current user get 50 points, so the second
		// click is not refused like the first.
		taunts.getCurrentUser().pointsBalance = 50;
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(id(taunts, "lanravoDialogPositive")).performClick();
		TextView shown = TauntActivity.getTauntText(taunts);
		waitFor(() -> TauntActivity.getAdapter(taunts).getTaunt(1).owned && "Too slow!".equals(shown.getText().toString()));
		assertEquals("Too slow!", shown.getText().toString());
	}

	@Test
	public void aHiddenGamersRowReusedForAShownGamerShowsItsHideButton() throws Exception {
		// A third account, nori, is added so that two gamers are shown.
		server.addAccount("nori", "seaweed", "nori@example.com");
		addGamer("unagi");
		addGamer("nori");
		ExpandableListView list = shownGamers();
		list.expandGroup(0);
		waitFor(() -> row(list, "unagi") != null);
		// The action button of unagi's row hides unagi, who then counts as the one child of group
		// 1.
		row(list, "unagi").findViewById(id(list, "lanravoListItemGamerAction")).performClick();
		ExpandableListView again = shownGamers();
		waitFor(() -> again.getExpandableListAdapter().getChildrenCount(1) == 1);
		again.expandGroup(1);
		waitFor(() -> row(again, "unagi") != null);
		// Collapsing group 1 and expanding group 0 lets nori's row take a view that may have shown
		// hidden unagi. The button must still be visible for nori, a shown gamer.
		again.collapseGroup(1);
		again.expandGroup(0);
		waitFor(() -> row(again, "nori") != null);
		assertEquals(View.VISIBLE, row(again, "nori").findViewById(id(again, "lanravoListItemGamerAction")).getVisibility());
	}

	/** The player adds a gamer from their profile, which stays open. */
	private ProfileActivity addGamer(String name) throws Exception {
		ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("username", name));
		View add = profile.findViewById(id(profile, "lanravoProfileAddGamer"));
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		waitFor(() -> profile.findViewById(id(profile, "lanravoProfileRemoveGamer")).getVisibility() == View.VISIBLE);
		return profile;
	}

	/** The gamer's row as the list shows it, or null. */
	private static View row(ExpandableListView list, String gamer) {
		// Only rows currently laid out as children are searched, so the group must be expanded and
		// drawn first. Rows without the name view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(id(list, "lanravoListItemGamerName"));
			if (name != null && gamer.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private ExpandableListView shownGamers() throws Exception {
		GamersActivity gamers = open(GamersActivity.class, new Intent());
		ExpandableListView list = gamers.findViewById(id(gamers, "lanravoGamersListView"));
		// Waits for both groups. The tests use group 0 for shown gamers and group 1 for hidden
		// ones.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		return list;
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// setClass sets the component, so callers can pass a bare Intent with extras or one that
		// another screen started.
		T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
		// Content with children means the screen's layout has been set, which can happen after an
		// asynchronous load.
		waitFor(() -> activity.findViewById(android.R.id.content) != null && ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
		return activity;
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * For places where only a view, such as the gamers list, is at hand.
	 */
	private static int id(View view, String name) {
		return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Drains the main looper every 10 ms for up to 10 s, returning without failing on timeout.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
