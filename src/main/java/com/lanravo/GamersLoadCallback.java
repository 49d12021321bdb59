package com.lanravo;

import com.lanravo.android.client.ui.GamersActivity;
import com.lanravo.android.client.ui.GamersSearchActivity;
import com.lanravo.android.client.ui.LanravoBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's gamers: the player's own list with the open invitations on the gamers screen, the
 * results on the search screen. The last answer is shown while a new one is on its way.
 */
public final class GamersLoadCallback implements NetworkCallbacks.NetworkCallback {
    private final LanravoBaseActivity activity;

    public GamersLoadCallback(LanravoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, NetworkResponse response) {
        if (response.success) {
            onFinished(response);
        } else {
            activity.handleErrorResponse(response.code, response.message, false);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.handleErrorResponse(errorCode, errorMessage, true);
    }

    @Override
    public void onFinished(NetworkResponse response) {
        if (!response.success || response.data == null) {
            return;
        }
        List<Gamer> gamers = gamers(response.data.optJSONArray("gamers"));
        if (activity instanceof GamersSearchActivity) {
            GamersSearchActivity.showResults((GamersSearchActivity) activity, gamers);
        } else {
            List<Player> invites = new ArrayList<Player>();
            JSONArray array = response.data.optJSONArray("invites");
            for (int i = 0; array != null && i < array.length(); i++) {
                invites.add(new Player(array.optJSONObject(i)));
            }
            GamersActivity.showGamers((GamersActivity) activity, gamers, gamers(response.data.optJSONArray("hidden")), invites);
        }
    }

    private static List<Gamer> gamers(JSONArray array) {
        List<Gamer> gamers = new ArrayList<Gamer>();
        for (int i = 0; array != null && i < array.length(); i++) {
            gamers.add(new Gamer(array.optJSONObject(i)));
        }
        return gamers;
    }
}
