package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lanravo.Gamer;
import com.lanravo.GamerChildClickListener;
import com.lanravo.GamerListAdapter;
import com.lanravo.GamersLoadCallback;
import com.lanravo.InviteListAdapter;
import com.lanravo.OpenScreenClickListener;
import com.lanravo.Player;
import com.lanravo.PreferenceStore;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's gamers (those shown, with a Hide button, and those hidden) and the invitations
 * still open; from here the player finds gamers and invites friends.
 */
public class GamersActivity extends LanravoBaseActivity {
    private final List<GamerListAdapter.GamerGroup> groups = new ArrayList<GamerListAdapter.GamerGroup>();
    private final List<Player> invites = new ArrayList<Player>();
    private GamerListAdapter gamersAdapter;
    private InviteListAdapter invitesAdapter;
    private ExpandableListView gamersList;
    private View progress;

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers"));
        findViewByName("lanravoGamersSearch").setOnClickListener(new OpenScreenClickListener(this, GamersSearchActivity.class));
        findViewByName("lanravoGamersInvite").setOnClickListener(new OpenScreenClickListener(this, GamersFirstUseDialogActivity.class));
        progress = findViewByName("lanravoProgressBar");
        groups.add(new GamerListAdapter.GamerGroup(getResourceString("lanravo_i10_gamers_group_shown"), new ArrayList<Gamer>()));
        groups.add(new GamerListAdapter.GamerGroup(getResourceString("lanravo_i10_gamers_group_hidden"), new ArrayList<Gamer>()));
        gamersAdapter = new GamerListAdapter(this, getLanravoResources().getLayoutId("lanravo_i10_list_header_gamers"),
                getLanravoResources().getLayoutId("lanravo_i10_list_item_gamer"), groups);
        gamersList = (ExpandableListView) findViewByName("lanravoGamersListView");
        gamersList.setAdapter(gamersAdapter);
        gamersList.setOnChildClickListener(new GamerChildClickListener(this, gamersAdapter));
        invitesAdapter = new InviteListAdapter(this, invites);
        ((ListView) findViewByName("lanravoListView")).setAdapter(invitesAdapter);

        PreferenceStore preferences = PreferenceStore.getInstance(this);
        if (preferences.getBoolean("LANRAVO_GAMERS_FIRST_USE", true)) {
            preferences.putBoolean("LANRAVO_GAMERS_FIRST_USE", false);
            startActivity(new Intent(this, GamersFirstUseDialogActivity.class));
        }
    }

    /** The list is loaded again each time the screen comes back, as invitations may have gone out. */
    @Override
    protected final boolean shouldRefreshOnStart() {
        return false;
    }

    @Override
    protected final void onSessionInvalid() {
        super.onSessionInvalid();
        progress.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", getUser2().username);
        params.put("format", "json");
        getNetworkTaskManager().sendRequest(NetworkTaskManager.RequestType.GAMERS, new GamersLoadCallback(this), params);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /** The server's lists: gamers shown, gamers hidden, open invitations. */
    public static void showGamers(GamersActivity activity, List<Gamer> shown, List<Gamer> hidden, List<Player> invites) {
        activity.progress.setVisibility(View.GONE);
        activity.groups.get(0).gamers.clear();
        activity.groups.get(0).gamers.addAll(shown);
        activity.groups.get(1).gamers.clear();
        activity.groups.get(1).gamers.addAll(hidden);
        activity.invites.clear();
        activity.invites.addAll(invites);
        activity.gamersAdapter.notifyDataSetChanged();
        activity.invitesAdapter.notifyDataSetChanged();
        activity.gamersList.expandGroup(0);
        activity.markSessionValid();
    }
}
