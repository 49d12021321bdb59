/*
 * Shows the player's gamer groups in an expandable list and the invitations sent in a plain list,
 * both backed by lists this activity owns. Data arrives only through onSessionInvalid, which
 * onNewIntent also calls. Its GAMERS request refills both lists in show(), which then marks the
 * session valid. Tapping a gamer opens ProfileActivity. The buttons open the search or the invite
 * how-to dialog, which also opens by itself on a user's first visit.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lanravo.Analytics;
import com.lanravo.Gamer;
import com.lanravo.GamerListAdapter;
import com.lanravo.InviteListAdapter;
import com.lanravo.Player;
import com.lanravo.PreferenceStore;
import com.lanravo.android.io.NetworkTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's gamers, by group, and the invitations sent; a first visit explains how to invite
 * gamers.
 */
public class GamersActivity extends LanravoBaseActivity {
    /**
     * These are the same list objects the adapters hold, so show() changes them in place and then
     * notifies the adapters instead of building new ones.
     */
    private final List<GamerListAdapter.GamerGroup> groups = new ArrayList<GamerListAdapter.GamerGroup>();
    private final List<Player> invites = new ArrayList<Player>();
    private GamerListAdapter gamersAdapter;
    private InviteListAdapter invitesAdapter;

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers"));
        gamersAdapter = new GamerListAdapter(this, getLanravoResources().getLayoutId("lanravo_i10_list_header_gamers"),
                getLanravoResources().getLayoutId("lanravo_i10_list_item_gamer"), groups);
        ExpandableListView gamersList = (ExpandableListView) findViewByName("lanravoGamersListView");
        gamersList.setAdapter(gamersAdapter);
        gamersList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
                // The cast holds because gamers() builds every child as a Gamer. Returning true
                // marks the click as handled.
                showProfile(((Gamer) gamersAdapter.getChild(group, child)).username);
                return true;
            }
        });
        invitesAdapter = new InviteListAdapter(this, invites);
        ((ListView) findViewByName("lanravoListView")).setAdapter(invitesAdapter);
        findViewByName("lanravoGamersSearch").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GamersActivity.this, GamersSearchActivity.class));
            }
        });
        findViewByName("lanravoGamersInvite").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GamersActivity.this, GamersFirstUseDialogActivity.class));
            }
        });
        // The flag is stored per current user and defaults to true when absent. It is set to false
        // before the dialog starts, so the dialog opens once per user.
        if (PreferenceStore.getInstance(this).getBoolean(getCurrentUser(), "HAS_NOT_SEEN_GAMERS", true)) {
            PreferenceStore.getInstance(this).putBoolean(getCurrentUser(), "HAS_NOT_SEEN_GAMERS", false);
            startActivity(new Intent(this, GamersFirstUseDialogActivity.class));
        }
    }

    @Override
    protected void onSessionInvalid() {
        super.onSessionInvalid();
        Map<String, Object> params = new HashMap<String, Object>();
        // A null current user sends a null username rather than failing here.
        params.put("username", getCurrentUser() == null ? null : getCurrentUser().username);
        params.put("format", "json");
        Analytics.sendRequest(NetworkTaskManager.RequestType.GAMERS, networkTaskManager, params, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The success path casts message.obj to the JSON reply; the error path passes
                // message.what as the code and the text of message.obj, with true as the flag.
                show((JSONObject) message.obj);
                return true;
            }
        }, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                handleErrorResponse(message.what, String.valueOf(message.obj), true);
                return true;
            }
        });
    }

    @Override
    protected boolean shouldRefreshOnStart() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this already-running screen reloads both lists.
        onSessionInvalid();
    }

    private void show(JSONObject data) {
        // Clearing first makes a reload replace the old rows instead of adding to them.
        groups.clear();
        JSONArray array = Analytics.getArray(data, "groups");
        // A missing "groups" array gives a null array, so the loop doesn't run and no groups are
        // shown.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject group = array.optJSONObject(i);
            // A group without a name gets "", and one without "gamers" gets an empty list, because
            // gamers(null) returns an empty list.
            groups.add(new GamerListAdapter.GamerGroup(Analytics.getString(group, "name", ""), gamers(Analytics.getArray(group, "gamers"))));
        }
        invites.clear();
        array = Analytics.getArray(data, "invites");
        for (int i = 0; array != null && i < array.length(); i++) {
            invites.add(new Player(array.optJSONObject(i)));
        }
        gamersAdapter.notifyDataSetChanged();
        invitesAdapter.notifyDataSetChanged();
        // The session is marked valid only after both adapters have been told about the new rows.
        markSessionValid();
    }

    private static List<Gamer> gamers(JSONArray array) {
        List<Gamer> gamers = new ArrayList<Gamer>();
        for (int i = 0; array != null && i < array.length(); i++) {
            gamers.add(new Gamer(array.optJSONObject(i)));
        }
        return gamers;
    }

    private void showProfile(String username) {
        startActivity(new Intent(this, ProfileActivity.class).putExtra("username", username));
    }
}
