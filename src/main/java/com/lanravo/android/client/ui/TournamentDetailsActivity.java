/*
 * Shows one tournament passed as a parcelable extra: name, game type, player limit, description,
 * an id when it is nonzero, a prize list and an enter button. The button label shows the deposit,
 * the cash fee or free. On create and on configuration change, the layout is inflated and
 * bindViews and populateViews run in that order. Button clicks go to listener classes.
 * startConfirmJoin and showFundsDialog open dialogs for results 202 and 203, and RESULT_OK from
 * 203 opens DepositActivity. The hideButtons extra hides both buttons.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MoneyFormatter;
import com.lanravo.EnterTournamentButtonListener;
import com.lanravo.PrizeAdapter;
import com.lanravo.TournamentInfo;
import com.lanravo.ViewTournamentButtonListener;

public class TournamentDetailsActivity extends LanravoBaseActivity {

   // views
   private TextView gameTitleText;
   private TextView gameTypeText;
   private TextView playerLimitText;
   private TextView descriptionText;

   private Button viewTournamentsButton;
   private Button enterButton;

   // data
   private TournamentInfo tournament;
   private PrizeAdapter prizeAdapter;
   private ListView prizeList;

   private boolean hideButtons;
   private TextView idHeaderText;
   private TextView idText;

   public static TournamentInfo getTournament(TournamentDetailsActivity tournamentDetailsActivity) {
      return tournamentDetailsActivity.tournament;
   }

   /**
    * Reads tournament.tournamentId, so tournament must be set before this runs.
    */
   private void bindViews() {
      gameTitleText = (TextView) findViewByName("lanravoTournamentDetailsGameTitle");
      prizeList = (ListView) findViewByName("lanravoTournamentDetailsPrizeListView");
      
      findViewByName("");
      
      gameTypeText = (TextView) findViewByName("lanravoTournamentDetailsGameType");
      playerLimitText = (TextView) findViewByName("lanravoTournamentDetailsPlayerLimit");
      descriptionText = (TextView) findViewByName("lanravoTournamentDetailsGameDescription");
      viewTournamentsButton = (Button) findViewByName("lanravoTournamentDetailsTournaments");
      enterButton = (Button) findViewByName("lanravoTournamentDetailsEnter");
      // The id views are bound only for a nonzero id; populateViews checks the same condition
      // before using them.
      if (tournament.tournamentId != 0) {
         idHeaderText = (TextView) findViewByName("lanravoTournamentDetailsIDHeader");
         idText = (TextView) findViewByName("lanravoTournamentDetailsID");
      }
   }

   private void populateViews() {
      gameTitleText.setText(tournament.name);

      gameTypeText.setText(MoneyFormatter.format(this, getLanravoResources()
           .getResourceId("lanravo_i10_tournament_details_game_type"), tournament.getGameType(getLanravoResources())));

      // An unlimited tournament picks a different format resource, but playerLimit is still passed
      // as its argument.
      String playerString = tournament.isUnlimited() ? "lanravo_i10_tournament_details_players_unlimited"
           : "lanravo_i10_tournament_details_player_limit";
      playerLimitText.setText(MoneyFormatter.format(this, getLanravoResources().getResourceId(playerString), tournament.playerLimit));
      descriptionText.setText(tournament.description);
      if (tournament.tournamentId != 0) {
         // An int argument makes setText load the string resource with that id.
         idHeaderText.setText(getLanravoResources().getResourceId("lanravo_i10_tournament_details_id"));
         idText.setText(String.valueOf(tournament.tournamentId));
      }

      // Created once and reused after configuration changes; only the list view is new.
      if (prizeAdapter == null) {
         prizeAdapter = new PrizeAdapter(getLanravoResources(), getLanravoResources().getLayoutId("lanravo_i10_list_item_prize"), tournament);
      }
      prizeList.setAdapter(prizeAdapter);
      viewTournamentsButton.setOnClickListener(new ViewTournamentButtonListener(this));

      // The deposit takes precedence over the fee. With entryDeposit 0 and cashFee 5, the second
      // branch formats the fee; when both are 0 or less, the free label is used.
      if (tournament.entryDeposit > 0) {
         enterButton.setText(MoneyFormatter.format(this,
           getLanravoResources().getResourceId("lanravo_i10_tournament_details_enter"), "\u00a4" + tournament.entryDeposit));
      } else if (tournament.cashFee > 0) {
         enterButton.setText(MoneyFormatter.format(this, getLanravoResources().getResourceId("lanravo_i10_tournament_details_enter"),
           MoneyFormatter.format(tournament.cashFee)));
      } else {
         enterButton.setText(MoneyFormatter.format(this, getLanravoResources().getResourceId("lanravo_i10_tournament_details_enter"),
           getString(getLanravoResources().getResourceId("lanravo_i10_tournament_free"))));
      }
      enterButton.setOnClickListener(new EnterTournamentButtonListener(this));

      // Applied after the listeners are set, so hidden buttons still have listeners.
      if (hideButtons) {
         viewTournamentsButton.setVisibility(View.GONE);
         enterButton.setVisibility(View.GONE);
      }
   }

   @Override
   public final void onLanravoConfigurationChanged(Configuration newConfig) {
      // tournament and hideButtons keep the values read in onDelegateCreate; only the views are
      // rebuilt.
      super.onLanravoConfigurationChanged(newConfig);

      setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_tournament_details"));

      bindViews();
      populateViews();
   }

   @Override
   public final void onDelegateCreate(Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);
      setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_tournament_details"));
      // Must come before bindViews, which dereferences tournament.
      tournament = getIntent().getParcelableExtra("tournament");
      hideButtons = getIntent().getBooleanExtra("hideButtons", false);

      bindViews();
      populateViews();
   }

   /**
    * Request code 202; this class does not act on that result itself.
    */
   public final void startConfirmJoin(TournamentInfo tournament) {
      Intent intent = new Intent(this, ConfirmJoinDialogActivity.class);
      intent.putExtra("tournament", tournament);
      startActivityForResult(intent, 202);
   }

   /**
    * No hide flags are set, so the funds dialog shows both buttons; it uses request code 203.
    */
   public final void showFundsDialog() {
      final Intent intent = new Intent(this, LanravoDialogActivity.class);
      intent.putExtra("dialogTitle", getString(getLanravoResources().getResourceId("lanravo_dialog_funds_title")));
      intent.putExtra("dialogMessage", getString(getLanravoResources().getResourceId("lanravo_dialog_funds_message")));
      startActivityForResult(intent, 203);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The funds dialog's positive button adds funds, as it does over the tournament list.
      if (requestCode == 203 && resultCode == RESULT_OK) {
         startActivity(new Intent(this, DepositActivity.class));
      }
   }

}
