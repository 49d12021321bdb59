/*
 * Submits a finished game's result JSON, taken from the gameResultJSON extra, as a
 * TOURNAMENT_POST_GAME_RESULT request whenever onSessionInvalid runs. While the request is
 * pending, the dialog has no buttons and shows its progress view. A tournament-results broadcast
 * receiver is registered only between resume and pause. handleResultsResponse turns a successful
 * response into a saved user, tournament info and player results, then opens
 * TournamentResultsActivity. Failures go to handleErrorResponse: a 401 clears the session and
 * opens the login dialog, and any other code shows an error with retry and report buttons. The
 * back key is ignored.
 */
package com.lanravo.android.client.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lanravo.CurrentTournament;
import com.lanravo.NetworkResponse;
import com.lanravo.PlayerResult;
import com.lanravo.ReportActionListener;
import com.lanravo.RetryClickListener;
import com.lanravo.SubmitResultCallback;
import com.lanravo.TournamentInfo;
import com.lanravo.TournamentEndReceiver;
import com.lanravo.User;
import com.lanravo.Analytics;
import com.lanravo.android.io.NetworkTaskManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitGameResultDialogActivity extends LanravoDialogActivity {
   
   private CurrentTournament currentTournament;
   private String gameResultJson;
   private int entryId;
   
   private BroadcastReceiver resultsReceiver;
   
   @Override
   public final void onDelegateCreate(Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);
      // Read from the object cache under CURRENT_TOURNAMENT and handed to other code through
      // getCurrentTournament.
      currentTournament = (CurrentTournament) Analytics.loadCachedObject(this, "CURRENT_TOURNAMENT");
      gameResultJson = getIntent().getStringExtra("gameResultJSON");      
      // Set after super.onDelegateCreate, so it replaces any positiveButtonText extra; updateViews
      // applies it at start.
      positiveButtonText = getResources().getString(getLanravoResources().getResourceId("lanravo_retry"));
      // Assigned before the first updateViews, so updateViews keeps this listener instead of
      // creating the default NegativeClickListener.
      negativeClickListener = new ReportActionListener(this);
      // Goes through the setter so that both the already bound button and the stored field get the
      // retry listener.
      setPositiveClickListener(new RetryClickListener(this, this));
      
      // Created once here, registered in onDelegateResume and unregistered in onDelegatePause.
      // Android throws if unregisterReceiver gets a receiver that is not registered, so this
      // pairing must stay balanced.
      resultsReceiver = new TournamentEndReceiver(this);
   }
   
   @Override
   public final boolean shouldRefreshOnStart() {
      return false;
   }
   
   @Override
   public final void onDelegatePause() {
      super.onDelegatePause();
      unregisterReceiver(resultsReceiver);
   }
   
   @Override
   public final void onSessionInvalid() {
      super.onSessionInvalid();

      // The raw result JSON is sent unchanged under the request key; SubmitResultCallback handles
      // the reply.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("LanravoTournamentGameResultRequest", gameResultJson);
      params.put("format", "json");
      
      networkTaskManager.sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_POST_GAME_RESULT, new SubmitResultCallback(this), params);
   }
   
   @Override
   public final void markSessionInvalid() {
      // Hiding both buttons hides the footer. The new title and progress text are applied before
      // showProgress swaps the message for the progress view.
      super.markSessionInvalid();
      hideNegativeButton = true;
      hidePositiveButton = true;
      title = getString(getLanravoResources().getResourceId("lanravo_dialog_report_score_title"));
      progressMessage = getString(getLanravoResources().getResourceId("lanravo_dialog_report_score_message"));
      updateViews();
      showProgress(true);
   }
   
   @Override
   public final void onDelegateResume() {
      super.onDelegateResume();

      IntentFilter filter = new IntentFilter();
      filter.addAction("com.lanravo.android.client.broadcast.TOURNAMENT_RESULTS");
      // For ordered broadcasts, a higher priority runs this receiver before lower-priority
      // receivers of the same action.
      filter.setPriority(1000);

      registerReceiver(resultsReceiver, filter);
   }
   
   /**
    * Stores the entry id and returns it; handleResultsResponse forwards it to
    * TournamentResultsActivity.
    */
   public static int setEntryId(SubmitGameResultDialogActivity dialogActivity, int id) {
      return dialogActivity.entryId = id;
   }

   public static CurrentTournament getCurrentTournament(SubmitGameResultDialogActivity dialogActivity) {
      return dialogActivity.currentTournament;
   }

   public static void handleResultsResponse(SubmitGameResultDialogActivity dialogActivity, NetworkResponse response) {
      if (response.success) {
         JSONObject data = response.data;

         JSONArray jsonTournamentList = Analytics.getArray(data, "tournamentList");
         // Only the first tournament in tournamentList is used.
         JSONObject jsonTournament = Analytics.getObjectAt(jsonTournamentList, 0);

         JSONObject tournament = Analytics.getJSONObject(jsonTournament, "tournament");
         JSONArray playerMetrics = Analytics.getArray(jsonTournament, "playerMetrics");

         JSONObject user = Analytics.getJSONObject(data, "user");
         // The user object is optional; when present, it is saved before the results screen opens.
         if (user != null) {
            User finalResultUser = new User(user);
            finalResultUser.save(dialogActivity);
         }

         TournamentInfo finalResultTournament = new TournamentInfo(tournament);
         ArrayList<PlayerResult> finalResultMetrics = new ArrayList<PlayerResult>();

         for (int i = 0; i < playerMetrics.length(); i++) {
            PlayerResult p = new PlayerResult(Analytics.getObjectAt(playerMetrics, i));
            finalResultMetrics.add(p);
         }

         // Sort the players
         Collections.sort(finalResultTournament.players, PlayerResult.BY_RANK);
         Analytics.log("LANRAVO", "Rendering tournament results for tournament " + finalResultTournament.tournamentId + ".");

         Intent i = new Intent(dialogActivity, TournamentResultsActivity.class);
         i.putExtra("tournament", finalResultTournament);
         i.putParcelableArrayListExtra("players", finalResultMetrics);
         i.putExtra("entryId", dialogActivity.entryId);
         // Adds FLAG_ACTIVITY_NEW_TASK, so TournamentResultsActivity starts in a new task.
         i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         dialogActivity.startActivity(i);

      } else {
         // A failed response goes to the same error path with shouldRetryOnSuccess false.
         dialogActivity.handleErrorResponse(response.code, response.message, false);
      }    
   }

   @Override
   public final void handleErrorResponse(int errorCode, String errorMessage, boolean shouldRetryOnSuccess) {
      // A 401 clears the session and opens the login dialog for result 702, leaving this dialog in
      // its progress state.
      if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
         Analytics.clearSession(false, getLanravoResources(), this);
         startActivityForResult(new Intent(this, LoginDialogActivity.class), 702);

      } else {
         // Both buttons come back, retry as positive and report as negative, and
         // showProgress(false) brings the error message back into view.
         hideNegativeButton = false;
         hidePositiveButton = false;
         title = getResources().getString(getLanravoResources().getResourceId("lanravo_error"));
         message = getErrorMessage(errorCode, errorMessage);
         updateViews();
         showProgress(false);
      }
   }

   /**
    * Not calling super keeps the dialog open, so the user has to choose retry or report.
    */
   @Override
   public void onBackPressed() {      
      // Do nothing
   }
 

}
