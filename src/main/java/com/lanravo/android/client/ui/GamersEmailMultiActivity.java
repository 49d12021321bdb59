/*
 * Reuses the single e-mail layout to show, read-only, the addresses of the contacts passed in the
 * "contacts" extra. Sending is left to InviteMultiClickListener, which can reach the list through
 * getPlayers.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.lanravo.InviteMultiClickListener;
import com.lanravo.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/** The addresses of the contacts chosen, to invite them all. */
public class GamersEmailMultiActivity extends LanravoBaseActivity {
    private List<PlayerInfo> players = new ArrayList<PlayerInfo>();

    public static List<PlayerInfo> getPlayers(GamersEmailMultiActivity activity) {
        return activity.players;
    }

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_email"));
        ArrayList<PlayerInfo> contacts = getIntent().getParcelableArrayListExtra("contacts");
        // Without the extra, the list stays empty and the field shows nothing.
        if (contacts != null) {
            players = contacts;
        }
        StringBuilder addresses = new StringBuilder();
        for (PlayerInfo player : players) {
            addresses.append(addresses.length() == 0 ? "" : ", ").append(player.extra);
        }
        EditText field = (EditText) findViewByName("lanravoGamersEmail");
        field.setText(addresses);
        // The field only displays the list, so it is disabled to stop edits.
        field.setEnabled(false);
        findViewByName("lanravoGamersEmailSend").setOnClickListener(new InviteMultiClickListener(this));
    }
}
