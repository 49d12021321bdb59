package com.lanravo.android.client.ui;

/** Invites one email address: the contact's, or one the player types. */
public class GamersEmailActivity extends GamersEmailMultiActivity {
}
