/*
 * Lists the phone's e-mail contacts in a multiple-choice list and keeps the chosen ones in the
 * adapter's selected list. The footer fades in when the first contact is chosen and fades out when
 * the last is removed. The continue and send buttons use listeners that reach the adapter, list
 * container and footer through the static getters. ContactPickAdapter.send invites all chosen
 * addresses in one request and finishes the screen on success.
 */
package com.lanravo.android.client.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanravo.AuthTokenStore;
import com.lanravo.InviteAnimationEndListener;
import com.lanravo.InviteAnimationStartListener;
import com.lanravo.InviteContinueClickListener;
import com.lanravo.InviteSendClickListener;
import com.lanravo.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts with an e-mail address; those chosen are invited. */
public class GamersInviteActivity extends LanravoBaseActivity {
    private ContactPickAdapter inviteAdapter;
    private View listContainer, footerView;

    /** The contacts, and those the player chose. */
    public final class ContactPickAdapter extends ArrayAdapter<PlayerInfo> {
        /**
         * Holds the same PlayerInfo objects as the adapter's rows, in the order they were tapped.
         * getSelectedContacts returns this live list, so callers see and affect the selection.
         */
        private final ArrayList<PlayerInfo> selected = new ArrayList<PlayerInfo>();

        ContactPickAdapter(List<PlayerInfo> contacts) {
            // The built-in multiple-choice row shows each item's toString, with a check mark
            // driven by the list's choice mode.
            super(GamersInviteActivity.this, android.R.layout.simple_list_item_multiple_choice, contacts);
        }

        public ArrayList<PlayerInfo> getSelectedContacts() {
            return selected;
        }

        /** Invites the contacts chosen. */
        public void send() {
            // One address per chosen row; a contact with two e-mail addresses appears as two rows
            // and can be chosen twice.
            List<String> emails = new ArrayList<String>();
            for (PlayerInfo contact : selected) {
                emails.add(contact.extra);
            }
            AuthTokenStore.sendInviteMulti(networkTaskManager, getCurrentUser(), emails, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // The toast shows how many contacts were invited, for example "3".
                    Toast.makeText(GamersInviteActivity.this, String.valueOf(selected.size()), Toast.LENGTH_SHORT).show();
                    finish();
                    return true;
                }
            }, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // On failure the screen stays open and the selection is kept, so the player
                    // can send again.
                    showErrorDialog(message.what, String.valueOf(message.obj));
                    return true;
                }
            });
        }
    }

    public static ContactPickAdapter getInviteAdapter(GamersInviteActivity activity) {
        return activity.inviteAdapter;
    }

    public static View getListContainer(GamersInviteActivity activity) {
        return activity.listContainer;
    }

    public static View getFooterView(GamersInviteActivity activity) {
        return activity.footerView;
    }

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_invite"));
        listContainer = findViewByName("lanravoInviteListContainer");
        footerView = findViewByName("lanravoInviteFooter");
        inviteAdapter = new ContactPickAdapter(contacts());
        final ListView list = (ListView) findViewByName("lanravoListView");
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(inviteAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayerInfo contact = inviteAdapter.getItem(position);
                // Read before the toggle so the empty-to-chosen and chosen-to-empty changes below
                // can be detected.
                boolean wasEmpty = inviteAdapter.selected.isEmpty();
                // remove returns false when the contact was not chosen, so the tap adds it
                // instead; each tap toggles one contact.
                if (!inviteAdapter.selected.remove(contact)) {
                    inviteAdapter.selected.add(contact);
                }
                // Only the edges animate. Tapping A on an empty selection fades the footer in.
                // Tapping B then does nothing. Removing A and then B fades it out on the last
                // removal.
                if (wasEmpty && !inviteAdapter.selected.isEmpty()) {
                    Animation reveal = new AlphaAnimation(0f, 1f);
                    reveal.setDuration(300);
                    reveal.setAnimationListener(new InviteAnimationStartListener(GamersInviteActivity.this));
                    footerView.startAnimation(reveal);
                } else if (inviteAdapter.selected.isEmpty()) {
                    Animation hide = new AlphaAnimation(1f, 0f);
                    hide.setDuration(300);
                    hide.setAnimationListener(new InviteAnimationEndListener(GamersInviteActivity.this));
                    footerView.startAnimation(hide);
                }
            }
        });
        findViewByName("lanravoInviteContinue").setOnClickListener(new InviteContinueClickListener(this));
        findViewByName("lanravoInviteSend").setOnClickListener(new InviteSendClickListener(this));
    }

    /** The contacts with an e-mail address (READ_CONTACTS). */
    private List<PlayerInfo> contacts() {
        List<PlayerInfo> contacts = new ArrayList<PlayerInfo>();
        // The Email table has one row per address. The three projected columns are read below by
        // index 0, 1 and 2 in this order, and rows are sorted by display name. The query needs
        // READ_CONTACTS.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, ContactsContract.Contacts.DISPLAY_NAME);
        // A null cursor gives an empty list rather than an error.
        while (cursor != null && cursor.moveToNext()) {
            PlayerInfo contact = new PlayerInfo();
            contact.id = cursor.getString(0);
            contact.name = cursor.getString(1);
            contact.extra = cursor.getString(2);
            contacts.add(contact);
        }
        // Closed only after every row has been copied into PlayerInfo objects.
        if (cursor != null) {
            cursor.close();
        }
        return contacts;
    }
}
