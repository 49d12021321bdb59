package com.lanravo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanravo.android.client.ui.GamersInviteActivity;

import java.util.ArrayList;
import java.util.List;

/** The contacts to invite, each picked or not by a tap; it sends the invitations of those picked. */
public final class ContactPickAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final GamersInviteActivity activity;
    private final List<PlayerInfo> contacts;
    private final ArrayList<PlayerInfo> selected = new ArrayList<PlayerInfo>();

    public ContactPickAdapter(GamersInviteActivity activity, List<PlayerInfo> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    public List<PlayerInfo> getSelectedContacts() {
        return selected;
    }

    /** Sends an invitation to each contact picked. */
    public void send() {
        List<String> emails = new ArrayList<String>();
        for (PlayerInfo contact : selected) {
            emails.add(contact.extra);
        }
        AuthTokenStore.sendInviteMulti(activity.getNetworkTaskManager(), activity.getUser2(), emails,
                new InviteSentHandler(activity, true), new InviteSentHandler(activity, false));
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceResolver resolver = activity.getLanravoResources();
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(resolver.getLayoutId("lanravo_i10_list_item_contact"), parent, false);
            activity.applyFont(v);
        }
        PlayerInfo contact = contacts.get(position);
        ((CheckBox) v.findViewById(resolver.getViewId("lanravoListItemContactCheck"))).setChecked(selected.contains(contact));
        ((TextView) v.findViewById(resolver.getViewId("lanravoListItemContactName"))).setText(contact.name);
        ((TextView) v.findViewById(resolver.getViewId("lanravoListItemContactEmail"))).setText(contact.extra);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayerInfo contact = contacts.get(position);
        if (!selected.remove(contact)) {
            selected.add(contact);
        }
        notifyDataSetChanged();
        if (selected.size() <= 1) {
            GamersInviteActivity.showFooter(activity, selected.size() == 1);
        }
    }
}
