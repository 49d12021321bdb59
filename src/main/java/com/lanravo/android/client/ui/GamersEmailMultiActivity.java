package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.InviteMultiClickListener;
import com.lanravo.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/** The contacts chosen, to invite them all. */
public class GamersEmailMultiActivity extends LanravoBaseActivity {
    private List<PlayerInfo> players = new ArrayList<PlayerInfo>();

    public static List<PlayerInfo> getPlayers(GamersEmailMultiActivity activity) {
        return activity.players;
    }

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_email_multi"));
        ArrayList<PlayerInfo> contacts = getIntent().getParcelableArrayListExtra("contacts");
        if (contacts != null) {
            players = contacts;
        }
        ((ListView) findViewByName("lanravoListView")).setAdapter(new ArrayAdapter<PlayerInfo>(this,
                getLanravoResources().getLayoutId("lanravo_i4_list_item_simple_1"), players));
        findViewByName("lanravoGamersEmailSend").setOnClickListener(new InviteMultiClickListener(this));
    }
}
