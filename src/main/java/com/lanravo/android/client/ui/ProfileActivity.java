package com.lanravo.android.client.ui;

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
import com.lanravo.ObjectAnimatorFactory;
import com.lanravo.ProfileErrorHandler;
import com.lanravo.ProfileLoadCallback;
import com.lanravo.ProfileRefreshReceiver;
import com.lanravo.ProfileShowTransitionListener;
import com.lanravo.ProfileTransitionListener;
import com.lanravo.RemoveGamerClickListener;
import com.lanravo.ReportUserClickListener;
import com.lanravo.TauntClickListener;
import com.lanravo.User;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A gamer's profile: avatar, name, taunt and stats. On another gamer's profile the player adds or
 * removes them as a gamer, or reports them; on the player's own, the avatar opens large and the
 * taunt opens the taunts.
 */
public class ProfileActivity extends LanravoBaseActivity {
   /** The broadcast that makes an open profile load again. */
   public static final String ACTION_REFRESH = "com.lanravo.android.client.broadcast.PROFILE_REFRESH";
   private static final int REQUEST_TAUNT = 1101;

   public enum Section {
      PROFILE, AVATAR
   }

   public static final class AvatarHolder {
      public ProfileActivity activity;
   }

   /** The profile's views. */
   public static final class Views {
      public ImageView avatar;
      public View overlay;
      TextView username, taunt, stats;
      View add, remove, report;
   }

   /** The progress shown while the profile loads. */
   public static final class Loader {
      View progress;

      public void finish() {
         progress.setVisibility(View.GONE);
      }
   }

   /** Tells an open profile that something it shows has changed. */
   public static class ProfileRefresher {
      private final Context context;

      public ProfileRefresher(Context context) {
         this.context = context;
      }

      /** The profile known by this key (user id, email or name) changed. */
      public void update(String key) {
         if (key != null) {
            context.sendBroadcast(new Intent(ACTION_REFRESH).putExtra("key", key).setPackage(context.getPackageName()));
         }
      }
   }

   private final Views views = new Views();
   private final Loader loader = new Loader();
   private final ProfileRefreshReceiver refreshReceiver = new ProfileRefreshReceiver(this);
   private String username;
   private GamerProfile profile;
   private boolean noted;
   private int addRequestId;
   private int removeRequestId;
   private Section section = Section.PROFILE;

   public static void trackScreen(ProfileActivity activity, String event) {
      Analytics.trackEvent(activity.getLanravoResources(), activity, event, null);
   }

   public static int getAddRequestId(ProfileActivity activity) {
      return activity.addRequestId;
   }

   public static void setAddRequestId(ProfileActivity activity, int id) {
      activity.addRequestId = id;
   }

   public static int getRemoveRequestId(ProfileActivity activity) {
      return activity.removeRequestId;
   }

   public static void setRemoveRequestId(ProfileActivity activity, int id) {
      activity.removeRequestId = id;
   }

   public static GamerProfile getProfile(ProfileActivity activity) {
      return activity.profile;
   }

   public static void setProfile(ProfileActivity activity, GamerProfile profile) {
      activity.profile = profile;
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

   /** A newly loaded profile: the profile section comes to the front. */
   public static void showProfile(ProfileActivity activity, GamerProfile profile) {
      activity.showSection(Section.PROFILE);
   }

   @Override
   public void onDelegateCreate(Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);
      setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_profile"));
      User user = getUser2();
      username = getIntent().getStringExtra("username");
      if (username == null && user != null) {
         username = user.username;
      }
      views.avatar = (ImageView) findViewByName("lanravoProfileAvatar");
      views.overlay = findViewByName("lanravoProfileOverlay");
      views.username = (TextView) findViewByName("lanravoProfileUsername");
      views.taunt = (TextView) findViewByName("lanravoTauntText");
      views.stats = (TextView) findViewByName("lanravoProfileStats");
      views.add = findViewByName("lanravoProfileAddGamer");
      views.remove = findViewByName("lanravoProfileRemoveGamer");
      views.report = findViewByName("lanravoProfileReportUser");
      loader.progress = findViewByName("lanravoProgressBar");

      AvatarHolder holder = new AvatarHolder();
      holder.activity = this;
      views.avatar.setOnClickListener(new AvatarClickListener(holder));
      views.overlay.setOnClickListener(new AvatarBackClickListener(holder));
      findViewByName("lanravoProfileAvatarLarge").setOnClickListener(new NoOpClickListener(holder));
      views.add.setOnClickListener(new AddGamerClickListener(this));
      views.remove.setOnClickListener(new RemoveGamerClickListener(this));
      views.report.setOnClickListener(new ReportUserClickListener(this));
      views.taunt.setOnClickListener(new TauntClickListener(this, REQUEST_TAUNT));
      registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH), Context.RECEIVER_NOT_EXPORTED);
   }

   @Override
   public void onDelegateDestroy() {
      unregisterReceiver(refreshReceiver);
      super.onDelegateDestroy();
   }

   @Override
   protected boolean shouldRefreshOnStart() {
      return profile != null;
   }

   @Override
   protected void onSessionInvalid() {
      super.onSessionInvalid();
      refresh();
   }

   @Override
   protected void markSessionValid() {
      super.markSessionValid();
      bindProfile();
   }

   /** Loads the profile from the server and, on another gamer's, whether they are the player's gamer. */
   public void refresh() {
      loader.progress.setVisibility(View.VISIBLE);
      NetworkTaskManager manager = getNetworkTaskManager();
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("username", username);
      params.put("format", "json");
      manager.sendRequest(NetworkTaskManager.RequestType.USER_PROFILE, new ProfileLoadCallback(this), params);
      User user = getUser2();
      if (!isOwnProfile() && user != null) {
         Map<String, Object> notedParams = new HashMap<String, Object>();
         notedParams.put("username", user.username);
         notedParams.put("gamerId", username);
         notedParams.put("format", "json");
         Analytics.sendRequest(NetworkTaskManager.RequestType.GAMERS_NOTED, manager, notedParams,
               new NotedResponseHandler(this), new ProfileErrorHandler(this));
      }
   }

   /** Shows the profile as it is known now, with the gamer buttons that fit it. */
   public void bindProfile() {
      boolean other = profile != null && !isOwnProfile();
      if (profile != null) {
         views.username.setText(profile.username);
         views.taunt.setText(profile.statusText);
         views.stats.setText(profile.stats);
      }
      views.add.setVisibility(other && !noted ? View.VISIBLE : View.GONE);
      views.remove.setVisibility(other && noted ? View.VISIBLE : View.GONE);
      views.report.setVisibility(other ? View.VISIBLE : View.GONE);
   }

   /** Draws the profile again, after its gamer state changed. */
   public void clearContentAdapters() {
      bindProfile();
   }

   public boolean isOwnProfile() {
      User user = getUser2();
      return user != null && user.username != null && user.username.equals(username);
   }

   public Loader getLoader() {
      return loader;
   }

   public Section getCurrentSection() {
      return section;
   }

   /** The avatar section fades in over the profile; the profile section fades it out. */
   public void showSection(Section next) {
      if (next == section) {
         return;
      }
      section = next;
      ObjectAnimatorFactory fade;
      if (next == Section.AVATAR) {
         ((ImageView) findViewByName("lanravoProfileAvatarLarge")).setImageDrawable(views.avatar.getDrawable());
         fade = ObjectAnimatorFactory.ofFloat(views.overlay, "alpha", 0f, 1f);
         fade.addListener(new ProfileShowTransitionListener(this));
      } else {
         fade = ObjectAnimatorFactory.ofFloat(views.overlay, "alpha", 1f, 0f);
         fade.addListener(new ProfileTransitionListener(this));
      }
      fade.setDuration(250);
      fade.start();
   }

   @Override
   public void onBackPressed() {
      if (section == Section.AVATAR) {
         showSection(Section.PROFILE);
      } else {
         super.onBackPressed();
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == REQUEST_TAUNT && resultCode == RESULT_OK && profile != null) {
         profile.statusText = data.getStringExtra("tauntText");
         bindProfile();
      }
   }
}
