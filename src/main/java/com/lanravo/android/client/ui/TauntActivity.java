/*
 * Shows the player's taunt inventory. When onSessionInvalid runs, a TAUNTS request loads the list
 * while a loading view is shown. markSessionValid then fills in the avatar, current taunt text,
 * the collected/total count and the list. activateTaunt sends a TAUNTS_ACTIVATE request, but only
 * for a taunt that differs from the text now shown. The listener classes read and change the
 * private state, such as counters, flags, the selected taunt and the progress dialog, through the
 * static accessors. On back, if a taunt was sent, the shown text is returned with RESULT_OK;
 * otherwise RESULT_CANCELED is returned.
 */
package com.lanravo.android.client.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.GamerProfile;
import com.lanravo.MoneyFormatter;
import com.lanravo.Taunt;
import com.lanravo.TauntActivateErrorListener;
import com.lanravo.TauntActivateListener;
import com.lanravo.TauntAdapter;
import com.lanravo.TauntItemClickListener;
import com.lanravo.TauntsCancelListener;
import com.lanravo.TauntsErrorListener;
import com.lanravo.TauntsResponseListener;
import com.lanravo.android.client.ui.views.AvatarImageView;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TauntActivity extends LanravoBaseActivity {

   private TextView tauntText;
   private TextView tauntsCollectedText;
   private ListView tauntList;

   // views
   private View loadingView;
   private View loadedView;
   private ProgressDialog progressDialog;

   /**
    * Id of the latest list request; onDelegateStop cancels it.
    */
   private int requestId;

   private ProfileActivity.ProfileRefresher profileRefresher;

   private AvatarImageView avatarImage;
   /**
    * The adapter wraps this same list, so changes to it appear after notifyDataSetChanged.
    */
   private List<Taunt> taunts = new ArrayList<Taunt>();

   private TauntAdapter adapter;
   /**
    * Shown together as "collected/total" in markSessionValid.
    */
   private int tauntsCollected;
   private int tauntsTotal;

   /**
    * Only setLoaded sets this to true. It turns on refresh at start and makes a configuration
    * change repopulate the new views.
    */
   private boolean loaded = false;
   /**
    * Only setTauntSent sets this to true; onBackPressed uses it to choose the result.
    */
   private boolean tauntSent = false;

   private Taunt selectedTaunt;
   private GamerProfile publicProfile;

   /**
    * Tracking parameters sent with every trackEvent call; getParams exposes the same map.
    */
   private HashMap<String, String> params = new HashMap<String, String>();
    
   /**
    * Despite the parameter, these helpers always store a fixed value: the counters become 0, and
    * loaded and tauntSent become true.
    */
   public static int resetTauntsCollected(TauntActivity tauntActivity, int tauntscollected) {
      tauntActivity.tauntsCollected = 0;
      return 0;
   }
   
   public static ProgressDialog setProgressDialog(TauntActivity tauntActivity, ProgressDialog progressDialog) {
      return tauntActivity.progressDialog = progressDialog;
   }
   
   public static Taunt setSelectedTaunt(TauntActivity tauntActivity, Taunt taunt) {
      return tauntActivity.selectedTaunt = taunt;
   }
   
   public static TauntAdapter getAdapter(TauntActivity tauntActivity) {
      return tauntActivity.adapter;
   }
   
   public static void trackEvent(TauntActivity tauntActivity, String event) {
      tauntActivity.trackEvent(event);
   }
   
   public static boolean setLoaded(TauntActivity tauntActivity, boolean loaded) {
      tauntActivity.loaded = true;
      return true;
   }
   
   public static int resetTauntsTotal(TauntActivity tauntActivity, int tauntsTotal) {
      tauntActivity.tauntsTotal = 0;
      return 0;
   }
   
   public static HashMap getParams(TauntActivity tauntActivity) {
      return tauntActivity.params;
   }

   public static void activateTaunt(final TauntActivity activity, final Taunt taunt) {

      // If the taunt's text already equals the shown text, no request is sent.
      if (!activity.tauntText.getText().toString().equals(taunt.text)) {
         
         TauntActivateListener tauntListener = new TauntActivateListener(activity, taunt);
         TauntActivateErrorListener tauntErrorListener = new TauntActivateErrorListener(activity);
         
         activity.viewTracker.beginRequest();

         NetworkTaskManager networkTaskManager = activity.networkTaskManager;
         NetworkTaskManager.RequestType requestType = NetworkTaskManager.RequestType.TAUNTS_ACTIVATE;
         Map<String, Object> requestParams = new HashMap<String, Object>();
         requestParams.put("format", "json");
         requestParams.put("tauntId", taunt.tauntId);
         // No cancel listener is passed and the returned id is not kept, so onDelegateStop does
         // not cancel this request.
         Analytics.sendTaskRequest(networkTaskManager, requestType, requestParams, tauntListener, tauntErrorListener,
           null);
      }
   }
   
   public static boolean setTauntSent(TauntActivity tauntActivity, boolean tauntSent) {
      tauntActivity.tauntSent = true;
      return true;
   }

   public static ProgressDialog getProgressDialog(TauntActivity tauntActivity) {
      return tauntActivity.progressDialog;
   }   

   public static void reloadTaunts(TauntActivity tauntActivity) {
      tauntActivity.loadTaunts();
   }
   
   
   private void trackEvent(String event) {
      Analytics.trackEvent(getLanravoResources(), this, event, params);
   }

   @Override
   public final void onLanravoConfigurationChanged(Configuration newConfig) {
      super.onLanravoConfigurationChanged(newConfig);

      setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_taunt"));

      bindViews();
      setupList();
      if (loaded) {
         markSessionValid();
      }
   }

   @Override
   public final void onDelegateCreate(Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);
      trackEvent("Taunt Inventory Screen");

      setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_taunt"));

      // markSessionValid dereferences this profile, so the extra has to be present.
      publicProfile = getIntent().getParcelableExtra("PublicProfileParcelable");

      bindViews();
      setupList();
   }
   
   public static Taunt getSelectedTaunt(TauntActivity tauntActivity) {
      return tauntActivity.selectedTaunt;
   }
   
   public static List getTaunts(TauntActivity tauntActivity) {
      return tauntActivity.taunts;
   }

   public static int incrementTauntsTotal(TauntActivity tauntActivity) {
      // The post-increment returns the old value; a total of 3 returns 3 and leaves 4.
      // incrementTauntsCollected works the same way.
      return tauntActivity.tauntsTotal++;
   }

   public static int incrementTauntsCollected(TauntActivity tauntActivity) {
      return tauntActivity.tauntsCollected++;
   }

   @Override
   public final void onDelegateStart() {
      super.onDelegateStart();
   }

   @Override
   public final void onDelegateStop() {
      super.onDelegateStop();
      // requestId holds only the most recent loadTaunts request.
      networkTaskManager.cancelTask(requestId);
   }

   /**
    * The list refreshes on start only after loaded has been set.
    */
   @Override
   protected final boolean shouldRefreshOnStart() {
      return loaded;
   }

   /**
    * It must run after every setContentView.
    */
   private void bindViews() {
      avatarImage = (AvatarImageView) findViewByName("lanravoAvatarImage");
      tauntText = (TextView) findViewByName("lanravoTauntText");
      tauntsCollectedText = (TextView) findViewByName("lanravoTauntsCollected");
      tauntList = (ListView) findViewByName("lanravoListView");
      loadingView = findViewByName("lanravoLoadingView");
      loadedView = findViewByName("lanravoLoadedView");
   }

   private void loadTaunts() {
      // Each call builds new listeners and overwrites requestId.
      TauntsResponseListener tauntsListener = new TauntsResponseListener(this);
      TauntsErrorListener tauntsErrorListener = new TauntsErrorListener(this);
      TauntsCancelListener tauntsCancelListener = new TauntsCancelListener(this);
      
      // The view tracker is told a request is starting before it is sent; activateTaunt does the
      // same.
      viewTracker.beginRequest();

      NetworkTaskManager networkTaskManager = this.networkTaskManager;
      NetworkTaskManager.RequestType requestType = NetworkTaskManager.RequestType.TAUNTS;
      Map<String, Object> requestParams = new HashMap<String, Object>();
      requestParams.put("format", "json");

      requestId = Analytics.sendTaskRequest(networkTaskManager, requestType, requestParams,
        tauntsListener, tauntsErrorListener, tauntsCancelListener);
   }

   public static TextView getTauntText(TauntActivity tauntActivity) {
      return tauntActivity.tauntText;
   }

   @Override
   protected final void onSessionInvalid() {
      super.onSessionInvalid();
      loadTaunts();
   }
   
   public static GamerProfile getPublicProfile(TauntActivity tauntActivity) {
      return tauntActivity.publicProfile;
   }
   
   @Override
   public final void markSessionInvalid() {
      super.markSessionInvalid();
      // The loading view stays until markSessionValid swaps it back.
      loadingView.setVisibility(View.VISIBLE);
      loadedView.setVisibility(View.GONE);
   }
   
   private void setupList() {
      // The adapter is created once and survives configuration changes. The item click listener
      // and the ProfileRefresher are recreated for the new views.
      if (adapter == null) {
         adapter = new TauntAdapter(this, getLanravoResources().getLayoutId("lanravo_i4_list_item_taunt"), taunts);
      }
      tauntList.setAdapter(adapter);
      tauntList.setOnItemClickListener(new TauntItemClickListener(this));

      profileRefresher = new ProfileActivity.ProfileRefresher(this);

   }

   @Override
   public final void markSessionValid() {
      super.markSessionValid();

      profileRefresher.update(publicProfile.userId);
      profileRefresher.update(publicProfile.email);
      profileRefresher.update(publicProfile.username);

      tauntText.setText(publicProfile.statusText);
      avatarImage.setUrl(publicProfile.avatarUrl);
      avatarImage.refresh();
      loadingView.setVisibility(View.GONE);
      loadedView.setVisibility(View.VISIBLE);
      int format = getLanravoResources().getResourceId("lanravo_i4_taunts_collected");

      // With 5 collected and 12 in total, "5/12" fills the lanravo_i4_taunts_collected format.
      tauntsCollectedText.setText(MoneyFormatter.format(this, format, tauntsCollected + "/" + tauntsTotal));
      adapter.notifyDataSetChanged();

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed() {
      // Returns the text now shown, which may be the newly activated taunt, so the caller can
      // display it.
      if (tauntSent) {
         Intent intent = new Intent();
         intent.putExtra("tauntText", tauntText.getText().toString());
         setResult(RESULT_OK, intent);
         finish();
      } else {
         setResult(RESULT_CANCELED);
         finish();
      }
   }


}
