/*
 * Shows the profile of the gamer named by the "username" extra and keeps it current.
 * onDelegateCreate looks up the views, wires their listeners and registers a receiver for
 * ACTION_REFRESH. onDelegateStart and onNewIntent call refresh, which shows the progress and sends
 * a USER_PROFILE request, plus a GAMERS_NOTED request when the profile is another gamer's. Static
 * accessors expose the profile, noted flag, views and request ids to code holding the activity,
 * and bindProfile fills the texts and picks the buttons. showSection fades the overlay in or out
 * for the AVATAR section, and back leaves that section before it leaves the screen.
 */
package com.lanravo.android.client.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.AddGamerClickListener;
import com.lanravo.Analytics;
import com.lanravo.AvatarBackClickListener;
import com.lanravo.AvatarClickListener;
import com.lanravo.GamerProfile;
import com.lanravo.NoOpClickListener;
import com.lanravo.NotedResponseHandler;
import com.lanravo.ProfileErrorHandler;
import com.lanravo.ProfileLoadCallback;
import com.lanravo.ProfileRefreshReceiver;
import com.lanravo.ProfileShowTransitionListener;
import com.lanravo.ProfileTransitionListener;
import com.lanravo.RemoveGamerClickListener;
import com.lanravo.ReportUserClickListener;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A gamer's profile: picture, name, taunt and games; the player's own profile shows the picture
 * large (the AVATAR section) and its taunt leads to the taunts; another gamer's can be added to
 * or removed from the player's gamers, or reported.
 */
public class ProfileActivity extends LanravoBaseActivity {
    /** Sent when a profile changed, so that the profiles on screen reload. */
    static final String ACTION_REFRESH = "com.lanravo.android.client.broadcast.PROFILE_REFRESH";

    /**
     * MAIN is the profile itself and AVATAR the large picture over it. The field starts at MAIN,
     * and showSection and onBackPressed are the only places that change it.
     */
    public enum Section {
        MAIN, AVATAR
    }

    /** The views the listeners reach. */
    public static final class Views {
        public ImageView avatar;
        public View overlay;
        /**
         * showProfile fills these three. In onDelegateCreate, status is also the taunts view and
         * stats is also the history view, so each pair is one widget.
         */
        TextView username, status, stats;
        View add, remove, report, taunts, history, progress;
    }

    /** What the picture's listeners act on. */
    public static final class AvatarHolder {
        /**
         * Set in onDelegateCreate right after the holder is made, before the holder goes to the
         * picture listeners.
         */
        public ProfileActivity activity;
    }

    /** Hides the progress once the profile came. */
    public final class Loader {
        /**
         * Only hides the progress and binds nothing. It relies on the progress view that
         * onDelegateCreate found; refresh shows that view again.
         */
        public void finish() {
            views.progress.setVisibility(View.GONE);
        }
    }

    /** Tells the profiles on screen that the player's profile changed. */
    public static class ProfileRefresher {
        private final Context context;

        public ProfileRefresher(Context context) {
            this.context = context;
        }

        /**
         * A null user sends nothing. Otherwise it broadcasts ACTION_REFRESH with the name in the
         * "user" extra, which any ProfileActivity reaches through the receiver it registered in
         * onDelegateCreate.
         */
        public void update(String user) {
            if (user != null) {
                context.sendBroadcast(new Intent(ACTION_REFRESH).putExtra("user", user));
            }
        }
    }

    private final Views views = new Views();
    private final Loader loader = new Loader();
    /**
     * Built with this activity. It is registered at the end of onDelegateCreate and unregistered
     * in onDelegateDestroy; these two calls must stay paired.
     */
    private final ProfileRefreshReceiver refreshReceiver = new ProfileRefreshReceiver(this);
    private GamerProfile profile;
    /**
     * Comes from the "username" extra and is replaced in onNewIntent. It is the key of both
     * requests and of isOwnProfile.
     */
    private String username;
    /**
     * False until setNoted is called. showButtons uses it to choose between the add and remove
     * buttons.
     */
    private boolean noted;
    private Section section = Section.MAIN;
    /**
     * This class only stores these ids; they are read and written through the static getters and
     * setters.
     */
    private int addRequestId, removeRequestId;

    public static void trackScreen(ProfileActivity activity, String event) {
        Analytics.trackEvent(activity.getLanravoResources(), activity, event, null);
    }

    public static int getAddRequestId(ProfileActivity activity) {
        return activity.addRequestId;
    }

    public static int setAddRequestId(ProfileActivity activity, int id) {
        // Returns the value it assigns, so a caller can store the id and use it in one expression.
        return activity.addRequestId = id;
    }

    public static int getRemoveRequestId(ProfileActivity activity) {
        return activity.removeRequestId;
    }

    public static int setRemoveRequestId(ProfileActivity activity, int id) {
        return activity.removeRequestId = id;
    }

    public static GamerProfile getProfile(ProfileActivity activity) {
        return activity.profile;
    }

    public static GamerProfile setProfile(ProfileActivity activity, GamerProfile profile) {
        return activity.profile = profile;
    }

    /**
     * Fills only the three texts. The profile must be non-null, and bindProfile passes the field,
     * which stays null until setProfile is called.
     */
    public static void showProfile(ProfileActivity activity, GamerProfile profile) {
        activity.views.username.setText(profile.username);
        activity.views.status.setText(profile.statusText);
        activity.views.stats.setText(profile.stats);
    }

    public static void setNoted(ProfileActivity activity, boolean noted) {
        activity.noted = noted;
    }

    public static Views getViews(ProfileActivity activity) {
        return activity.views;
    }

    public static String getUsername(ProfileActivity activity) {
        return activity.username;
    }

    public final Loader getLoader() {
        return loader;
    }

    public final boolean isOwnProfile() {
        // False when no user is logged in. A null username also gives false, because it is passed
        // to equals rather than called on.
        return getCurrentUser() != null && getCurrentUser().username.equals(username);
    }

    public final Section getCurrentSection() {
        return section;
    }

    /** The large picture slides in over the profile, or out of it. */
    public final void showSection(Section next) {
        section = next;
        boolean avatar = next == Section.AVATAR;
        // Entering AVATAR takes the overlay alpha from 0 to 1, and leaving takes it from 1 to 0.
        // The start value is forced, so a call during a fade jumps to that start. The section
        // field changes at once, before the fade ends.
        ObjectAnimator fade = ObjectAnimator.ofFloat(views.overlay, "alpha", avatar ? 0f : 1f, avatar ? 1f : 0f);
        fade.setDuration(300);
        // Entering and leaving use different end listeners.
        fade.addListener(avatar ? new ProfileShowTransitionListener(this) : new ProfileTransitionListener(this));
        fade.start();
    }

    /** The buttons that fit this profile: the player's own, or a gamer noted or not. */
    public final void showButtons() {
        boolean own = isOwnProfile();
        // On the player's own profile, taunts is clickable and add, remove and report are gone. On
        // another gamer's not yet noted, add and report show. On a noted gamer's, remove and
        // report show.
        views.taunts.setClickable(own);
        views.add.setVisibility(!own && !noted ? View.VISIBLE : View.GONE);
        views.remove.setVisibility(!own && noted ? View.VISIBLE : View.GONE);
        views.report.setVisibility(own ? View.GONE : View.VISIBLE);
    }

    public final void bindProfile() {
        // setProfile must come first, since showProfile reads the profile's fields.
        showProfile(this, profile);
        showButtons();
    }

    /** Loads the profile, and whether the player noted this gamer. */
    public final void refresh() {
        // Stays visible until Loader.finish hides it.
        views.progress.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("format", "json");
        // The profile answer goes to ProfileLoadCallback. The noted request is skipped on the
        // player's own profile, where add and remove never show.
        networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_PROFILE, new ProfileLoadCallback(this), params);
        if (!isOwnProfile()) {
            Map<String, Object> notedParams = new HashMap<String, Object>();
            notedParams.put("username", username);
            notedParams.put("format", "json");
            // This request goes through Analytics.sendRequest, with one handler for the answer and
            // another for an error.
            Analytics.sendRequest(NetworkTaskManager.RequestType.GAMERS_NOTED, networkTaskManager, notedParams,
                    new NotedResponseHandler(this), new ProfileErrorHandler(this));
        }
    }

    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_profile"));
        // Null when the extra is absent; isOwnProfile then gives false.
        username = getIntent().getStringExtra("username");
        views.avatar = (ImageView) findViewByName("lanravoProfileAvatar");
        views.overlay = findViewByName("lanravoProfileOverlay");
        views.username = (TextView) findViewByName("lanravoProfileUsername");
        views.status = (TextView) findViewByName("lanravoTauntText");
        views.add = findViewByName("lanravoProfileAddGamer");
        views.remove = findViewByName("lanravoProfileRemoveGamer");
        views.report = findViewByName("lanravoProfileReportUser");
        // Taunts are the taunt text itself, so tapping the text opens the taunts.
        views.taunts = views.status;
        views.history = findViewByName("lanravoProfileStats");
        // The cast means the "lanravoProfileStats" view must be a TextView; it serves both as the
        // stats text and as the history button.
        views.stats = (TextView) views.history;
        views.progress = findViewByName("lanravoProgressBar");
        // Both picture listeners share this one holder.
        AvatarHolder holder = new AvatarHolder();
        holder.activity = this;
        views.avatar.setOnClickListener(new AvatarClickListener(holder));
        views.overlay.setOnClickListener(new AvatarBackClickListener(holder));
        findViewByName("lanravoProfileAvatarLarge").setOnClickListener(new NoOpClickListener(holder));
        views.add.setOnClickListener(new AddGamerClickListener(this));
        views.remove.setOnClickListener(new RemoveGamerClickListener(this));
        views.report.setOnClickListener(new ReportUserClickListener(this));
        views.taunts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the loaded profile as "PublicProfileParcelable", which is null before the
                // first load. showButtons turns off clickability on other gamers' profiles.
                startActivity(new Intent(ProfileActivity.this, TauntActivity.class).putExtra("PublicProfileParcelable", profile));
            }
        });
        views.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history is keyed by username, not by the loaded profile, so it works before
                // the profile arrives.
                startActivity(new Intent(ProfileActivity.this, GameHistoryActivity.class).putExtra("username", username));
            }
        });
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
    }

    @Override
    public void onDelegateStart() {
        super.onDelegateStart();
        // Reloads on every start, so returning from another screen shows fresh data.
        refresh();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras.
        setIntent(intent);
        username = intent.getStringExtra("username");
        refresh();
    }

    @Override
    public void onBackPressed() {
        // In the AVATAR section, back only fades back to MAIN and stays on the screen.
        if (section == Section.AVATAR) {
            showSection(Section.MAIN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDelegateDestroy() {
        super.onDelegateDestroy();
        // Pairs with registerReceiver in onDelegateCreate.
        unregisterReceiver(refreshReceiver);
    }
}
