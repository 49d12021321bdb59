package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.lanravo.InviteMultiClickListener;
import com.lanravo.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites by email: the addresses of the contacts picked (or typed), one invitation each, sent
 * together.
 */
public class GamersEmailMultiActivity extends LanravoBaseActivity {
    private EditText emailField;

    /** The addresses in the field now, each as a contact whose extra is the address. */
    public static List<PlayerInfo> getPlayers(GamersEmailMultiActivity activity) {
        List<PlayerInfo> players = new ArrayList<PlayerInfo>();
        for (String address : activity.emailField.getText().toString().split("[,;\\s]+")) {
            if (address.length() > 0) {
                PlayerInfo player = new PlayerInfo();
                player.id = address;
                player.name = address;
                player.extra = address;
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_email"));
        emailField = (EditText) findViewByName("lanravoGamersEmail");
        StringBuilder addresses = new StringBuilder();
        ArrayList<PlayerInfo> contacts = getIntent().getParcelableArrayListExtra("contacts");
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            addresses.append(i == 0 ? "" : ", ").append(contacts.get(i).extra);
        }
        String single = getIntent().getStringExtra("emailAddr");
        emailField.setText(single != null ? single : addresses.toString());
        findViewByName("lanravoGamersEmailSend").setOnClickListener(new InviteMultiClickListener(this));
    }
}
