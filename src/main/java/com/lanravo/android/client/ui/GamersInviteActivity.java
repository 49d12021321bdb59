package com.lanravo.android.client.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.lanravo.ContactPickAdapter;
import com.lanravo.InviteAnimationEndListener;
import com.lanravo.InviteAnimationStartListener;
import com.lanravo.InviteContinueClickListener;
import com.lanravo.InviteSendClickListener;
import com.lanravo.PlayerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's contacts with an email address: the player picks some, then sends them invitations
 * or goes on to write them; the footer with both buttons slides in while contacts are picked.
 */
public class GamersInviteActivity extends LanravoBaseActivity {
    private final List<PlayerInfo> contacts = new ArrayList<PlayerInfo>();
    private ContactPickAdapter inviteAdapter;
    private View listContainer;
    private View footerView;

    public static ContactPickAdapter getInviteAdapter(GamersInviteActivity activity) {
        return activity.inviteAdapter;
    }

    public static View getListContainer(GamersInviteActivity activity) {
        return activity.listContainer;
    }

    public static View getFooterView(GamersInviteActivity activity) {
        return activity.footerView;
    }

    /** Slides the footer in (contacts picked) or out (none picked). */
    public static void showFooter(GamersInviteActivity activity, boolean show) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, show ? 1 : 0, Animation.RELATIVE_TO_SELF, show ? 0 : 1);
        slide.setDuration(200);
        slide.setAnimationListener(show ? new InviteAnimationStartListener(activity) : new InviteAnimationEndListener(activity));
        activity.footerView.startAnimation(slide);
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_gamers_invite"));
        listContainer = findViewByName("lanravoInviteListContainer");
        footerView = findViewByName("lanravoInviteFooter");
        findViewByName("lanravoInviteContinue").setOnClickListener(new InviteContinueClickListener(this));
        findViewByName("lanravoInviteSend").setOnClickListener(new InviteSendClickListener(this));
        inviteAdapter = new ContactPickAdapter(this, contacts);
        ListView list = (ListView) findViewByName("lanravoListView");
        list.setAdapter(inviteAdapter);
        list.setOnItemClickListener(inviteAdapter);
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 0);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
        contacts.clear();
        while (cursor != null && cursor.moveToNext()) {
            PlayerInfo contact = new PlayerInfo();
            contact.id = cursor.getString(0);
            contact.extra = cursor.getString(2);
            contact.name = cursor.isNull(1) ? contact.extra : cursor.getString(1);
            contacts.add(contact);
        }
        if (cursor != null) {
            cursor.close();
        }
        Collections.sort(contacts);
        inviteAdapter.notifyDataSetChanged();
    }
}
