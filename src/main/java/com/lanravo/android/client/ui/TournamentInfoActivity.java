/*
 * Shows the lobby of tournaments as a gallery that the cash and Z toggles filter, with a footer of
 * the current user's name, wins and balances, and a one-time signup bonus popup. Loaded
 * tournaments sit in tournaments; filterTournaments copies the ones that match selectedFilters
 * into filteredTournaments, the list the adapter holds, and then notifies it. onSessionInvalid
 * shows the spinner and sends a TOURNAMENT_INFO request, and markSessionValid hides the spinner
 * and refreshes the footer, popup and menu. bindViews must run before setupScreen, because
 * setupScreen uses every view that bindViews binds. The static accessors at the end give listener
 * and callback classes in another package read and write access to the private state.
 */
package com.lanravo.android.client.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanravo.Analytics;
import com.lanravo.ReferralCallback;
import com.lanravo.ReferralData;
import com.lanravo.TournamentInfo;
import com.lanravo.DismissTouchListener;
import com.lanravo.WelcomeHideListener;
import com.lanravo.UnderlayHideListener;
import com.lanravo.SignupBonusClickListener;
import com.lanravo.GalleryItemSelectListener;
import com.lanravo.CashFilterClickListener;
import com.lanravo.ZFilterClickListener;
import com.lanravo.AddCashClickListener;
import com.lanravo.FooterClickListener;
import com.lanravo.InfoLoadListener;
import com.lanravo.InfoErrorListener;
import com.lanravo.TournamentAdapter;
import com.lanravo.TournamentInfoCallback;
import com.lanravo.MoneyFormatter;
import com.lanravo.ResourceResolver;
import com.lanravo.PreferenceStore;
import com.lanravo.android.client.ui.views.AvatarImageView;
import com.lanravo.android.core.analytics.ReferralReceiver;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TournamentInfoActivity extends LanravoBaseActivity {
    private Gallery gallery;
    private View getStartedDismisser;
    private View getStartedUnderlay;
    private View progressBar;
    private ToggleButton cashFilterToggle;
    private ToggleButton zFilterToggle;
    private TextView tournamentTypeText;
    private TextView chooseGamesText;
    private View footerContentLeft;
    private TextView usernameText;
    private TextView winsText;
    private TextView cashBalanceText;
    private TextView pointsBalanceText;
    private TextView noCashBalanceText;
    private View filterContentContainer;
    private View noCashFilterContainer;
    private View balanceContainer;
    private View addCashButton;
    private AvatarImageView avatarImage;
    /**
     * Id returned by the TOURNAMENT_INFO request in onSessionInvalid, kept so onDelegateStop can
     * cancel that request.
     */
    private int requestId;
    private TextView noCashTypeText;
    /**
     * Set and read only through the static setLoadedId and getLoadedId accessors.
     */
    private Integer loadedId;

    /**
     * Created once, over filteredTournaments. A rotation keeps it because setupScreen builds it
     * only while it is null.
     */
    private TournamentAdapter adapter;

    private View signupBonusView;

    /**
     * The full set of tournaments. This class only reads it, in filterTournaments, and exposes it
     * through getTournaments.
     */
    private List<TournamentInfo> tournaments = new ArrayList<TournamentInfo>();
    /**
     * The adapter keeps a reference to this exact list, so it is cleared and refilled in place.
     * Assigning a new list to the field would leave the adapter showing the old one.
     */
    private List<TournamentInfo> filteredTournaments = new ArrayList<TournamentInfo>();
    /**
     * Holds CASH, Z, both or neither. It is a List, so each add in setupScreen appends a new entry
     * even when that value is already there.
     */
    private List<TournamentFilter> selectedFilters = new ArrayList<TournamentFilter>(2);

    /**
     * CASH matches tournaments whose isCash() is true, and Z matches all the others.
     */
    public enum TournamentFilter {
        CASH, Z;
    }

    @Override
    public final void handleErrorResponse(int errorCode, String errorMessage, boolean shouldRetry) {
        super.handleErrorResponse(errorCode, errorMessage, shouldRetry);
    }

    /**
     * A rotation reinflates the layout, so every view field is rebound; the toggle states are read
     * from the old views first and restored, with the filters, after setupScreen, which would
     * otherwise force both back to checked.
     */
    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        super.onLanravoConfigurationChanged(newConfig);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_tournament_info"));

        boolean isCashChecked = cashFilterToggle.isChecked();
        boolean isZChecked = zFilterToggle.isChecked();

        // Cleared because setupScreen adds CASH and Z again. Without this the list would hold
        // duplicates, and the single remove below would leave one copy of an unchecked filter in
        // place.
        selectedFilters.clear();

        bindViews();
        setupScreen();
        // setupScreen has just re-added both filters, so any toggle that was off is dropped again.
        // For example, with cash unchecked the list becomes [Z], the label reads the Z-POINT text,
        // and only non-cash tournaments remain.
        if (!isCashChecked) {
            selectedFilters.remove(TournamentFilter.CASH);
        }
        if (!isZChecked) {
            selectedFilters.remove(TournamentFilter.Z);
        }
        updateFilterLabel();
        // Refills the list the adapter holds, which setupScreen has now attached to the new
        // gallery, so the kept filters take effect there.
        filterTournaments();

        cashFilterToggle.setChecked(isCashChecked);
        zFilterToggle.setChecked(isZChecked);

        // markSessionValid reapplies the spinner, gallery, footer texts and cash visibility to the
        // freshly inflated views; while the tournaments still load, the spinner stays.
        if (sessionInvalid) {
            markSessionInvalid();
        } else {
            markSessionValid();
        }
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        super.onDelegateCreate(savedInstanceState);
        setContentView(getLanravoResources().getLayoutId("lanravo_i10_activity_tournament_info"));

        PreferenceStore.getInstance(this);

        getLanravoResources();

        // Send the install referral to the server once
        if (!PreferenceStore.getInstance(this).getBoolean("LANRAVO_SENT_REFERRAL", false)
                && ReferralReceiver.hasReferral(this)) {
            Log.v("ReferralHelper", "Sending referral to server");
            // The request carries a single "referral" key whose value is the JSON form of
            // referralData. A utm key missing from the map leaves that field null, because Map.get
            // returns null for it.
            Map<String, Object> referralParams = new HashMap<String, Object>();
            Map<String, String> utmParams = ReferralReceiver.getReferralParams(this);
            ReferralData referralData = new ReferralData();
            referralData.appPackage = getPackageName();
            referralData.utmCampaign = utmParams.get("utm_campaign");
            referralData.utmSource = utmParams.get("utm_source");
            referralData.utmMedium = utmParams.get("utm_medium");
            referralData.utmTerm = utmParams.get("utm_term");
            referralData.utmContent = utmParams.get("utm_content");
            referralData.referrer = ReferralReceiver.getReferrer(this);
            referralParams.put("referral", referralData.toJson());
            // The sent flag is not set here; this code sends again on each create until something
            // else sets LANRAVO_SENT_REFERRAL.
            networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_REFERRAL,
                    new ReferralCallback(this), referralParams);
        }

        // setupScreen assumes the views are bound, because it sets listeners and states on them
        // directly.
        bindViews();
        setupScreen();
    }

    /**
     * Looks up each view by its resource name in the current content view, so it must run after
     * setContentView. Each call also inflates a new signup bonus view and adds it to that layout,
     * so a rotated layout gets its own copy.
     */
    private void bindViews() {
        gallery = (Gallery) findViewByName("lanravoTournamentInfoGallery");

        getStartedDismisser = findViewByName("lanravoGetStartDismisser");
        getStartedUnderlay = findViewByName("lanravoGetStartedUnderlay");

        progressBar = findViewByName("lanravoProgressBar");

        cashFilterToggle = (ToggleButton) findViewByName("lanravoFilterCash");
        zFilterToggle = (ToggleButton) findViewByName("lanravoFilterZ");
        tournamentTypeText = (TextView) findViewByName("lanravoTournamentTypeText");

        avatarImage = (AvatarImageView) findViewByName("lanravoAvatarImage");
        usernameText = (TextView) findViewByName("lanravoFooterUsername");
        winsText = (TextView) findViewByName("lanravoFooterWins");
        cashBalanceText = (TextView) findViewByName("lanravoFooterCashBalance");
        pointsBalanceText = (TextView) findViewByName("lanravoFooterPointsBalance");

        noCashBalanceText = (TextView) findViewByName("lanravoFooterNoCashPointsBalance");

        balanceContainer = findViewByName("lanravoFooterBalanceContainer");
        addCashButton = findViewByName("lanravoAddCash");
        footerContentLeft = findViewByName("lanravoFooterContentLeft");

        filterContentContainer = findViewByName("lanravoFilterContentContainer");
        noCashFilterContainer = findViewByName("lanravoNoCashFilterContentContainer");
        noCashTypeText = (TextView) findViewByName("lanravoNoCashTournamentTypeText");

        chooseGamesText = (TextView) findViewByName("lanravoChooseGamesText");

        RelativeLayout mainParent = (RelativeLayout) findViewByName("lanravoTournamentsScreen");

        //Inflate and attach the signup bonus view
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        // Inflated with the parent only for layout params, then attached by hand so its bottom can
        // align with lanravoSignupBonusAligner; starts GONE until markSessionValid decides to show
        // it.
        signupBonusView = inflater.inflate(getLanravoResources().getLayoutId("lanravo_i4_signup_bonus"), mainParent, false);
        RelativeLayout.LayoutParams signupBonusParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //Align the bottom of the signup bonus view with its aligner view
        signupBonusParams.addRule(RelativeLayout.ALIGN_BOTTOM, getLanravoResources().getViewId("lanravoSignupBonusAligner"));
        signupBonusView.setVisibility(View.GONE);
        mainParent.addView(signupBonusView, signupBonusParams);
    }

    /**
     * Sets listeners on the current views, fills the footer, applies CASH_ENABLED, turns both
     * toggles on, adds both filters and refreshes the label. It does not filter the tournaments
     * itself. Because it appends both filters, selectedFilters must be empty beforehand: it is
     * empty on create, and the rotation path clears it.
     */
    private void setupScreen() {
        if (adapter == null) {
            adapter = new TournamentAdapter(getLanravoResources(), this, getLanravoResources().getLayoutId("lanravo_i4_list_item_tournament"), filteredTournaments);
        }

        if (gallery != null) {
            gallery.setAdapter(adapter);
        }
        getStartedDismisser.setOnTouchListener(new DismissTouchListener(this));
        signupBonusView.setOnClickListener(new SignupBonusClickListener(this));
        gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this));
        cashFilterToggle.setOnClickListener(new CashFilterClickListener(this));
        zFilterToggle.setOnClickListener(new ZFilterClickListener(this));
        addCashButton.setOnClickListener(new AddCashClickListener(this));
        footerContentLeft.setOnClickListener(new FooterClickListener(this));

        // With no current user the footer keeps the layout's text until markSessionValid fills it.
        if (getCurrentUser() != null) {
            usernameText.setText(getCurrentUser().username);
            cashBalanceText.setText(MoneyFormatter.format(getCurrentUser().balance));
            // The points balance gets a "z" prefix here (150 becomes "z150"), while the no-cash
            // footer shows the bare number.
            pointsBalanceText.setText("z" + getCurrentUser().pointsBalance);
            noCashBalanceText.setText(String.valueOf(getCurrentUser().pointsBalance));
        }

        // If the CASH_ENABLED extra is absent, the layout's default visibility stays as it is. A
        // value stored as anything other than a Boolean makes this cast throw ClassCastException.
        Boolean isCashEnabled = (Boolean) getLanravoResources().getExtras().get("CASH_ENABLED");
        if (isCashEnabled != null) {
            setBalanceVisible(isCashEnabled);
        }

        cashFilterToggle.setChecked(true);
        zFilterToggle.setChecked(true);

        selectedFilters.add(TournamentFilter.CASH);
        selectedFilters.add(TournamentFilter.Z);

        updateFilterLabel();
    }

    /**
     * Swaps between two layouts that never show at once. With cash, the filter toggles, cash
     * balance, balance container and add-cash button are shown. Without cash, only the no-cash
     * filter area and the bare points balance are shown.
     */
    private void setBalanceVisible(boolean balanceVisible) {
        if (balanceVisible) {
            noCashFilterContainer.setVisibility(View.GONE);
            noCashBalanceText.setVisibility(View.GONE);
            filterContentContainer.setVisibility(View.VISIBLE);
            cashBalanceText.setVisibility(View.VISIBLE);
            balanceContainer.setVisibility(View.VISIBLE);
            addCashButton.setVisibility(View.VISIBLE);
        } else {
            filterContentContainer.setVisibility(View.GONE);
            cashBalanceText.setVisibility(View.GONE);
            addCashButton.setVisibility(View.GONE);
            balanceContainer.setVisibility(View.GONE);
            noCashFilterContainer.setVisibility(View.VISIBLE);
            noCashBalanceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the label from which filters are in selectedFilters: both gives "ALL" in white, only
     * CASH gives the gold cash text, only Z gives the blue Z-point text, and none gives "NONE" in
     * white. Landscape uses the short forms, for example "CASH" instead of "CASH TOURNAMENTS".
     */
    private void updateFilterLabel() {
        String filteringTypeText;
        int textColor = Color.WHITE;

        //Determine if landscape
        boolean isLandscape = tournamentTypeText.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (selectedFilters.contains(TournamentFilter.CASH) && selectedFilters.contains(TournamentFilter.Z)) {
            filteringTypeText = "ALL";
        } else if (selectedFilters.contains(TournamentFilter.CASH)) {
            filteringTypeText = isLandscape ? "CASH" : "CASH TOURNAMENTS";
            textColor = getResources().getColor(getLanravoResources().getColorId("lanravo_i4_text_gold_standard"));
        } else if (selectedFilters.contains(TournamentFilter.Z)) {
            filteringTypeText = isLandscape ? "Z-POINT" : "Z-POINT TOURNAMENTS";
            textColor = getResources().getColor(getLanravoResources().getColorId("lanravo_i4_text_blue_standard"));
        } else {
            filteringTypeText = "NONE";
        }

        tournamentTypeText.setText(filteringTypeText);
        tournamentTypeText.setTextColor(textColor);

        // In portrait, chooseGamesText keeps whatever text the layout gave it.
        if (isLandscape) {
            chooseGamesText.setText("CHOOSE GAMES:");
        }
    }

    /**
     * Each tournament is added at most once: a cash one when CASH is selected, any other when Z is
     * selected. For example, with tournaments [cash A, z B] and filters [Z], the result is [B].
     * With no filters selected the gallery is empty.
     */
    private void filterTournaments() {
        filteredTournaments.clear();

        for (TournamentInfo tournament : tournaments) {
            if (tournament.isCash() && selectedFilters.contains(TournamentFilter.CASH)) {
                filteredTournaments.add(tournament);
            } else if (!tournament.isCash() && selectedFilters.contains(TournamentFilter.Z)) {
                filteredTournaments.add(tournament);
            }
        }

        // The list changed in place, so the adapter has to be told. adapter is created in
        // setupScreen, so this must not run before that.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
    }

    @Override
    public final void onDelegateStop() {
        super.onDelegateStop();
        // Stops the tournament-info request sent in onSessionInvalid once the screen is stopped.
        networkTaskManager.cancelTask(requestId);
    }

    @Override
    protected final boolean shouldRefreshOnStart() {
        return false;
    }

    /**
     * Shows the spinner, starts the view tracker, then requests the tournament info as JSON. The
     * success and failure listeners are bound to this activity, and the request id is kept for
     * onDelegateStop.
     */
    @Override
    protected final void onSessionInvalid() {
        super.onSessionInvalid();

        markSessionInvalid();

        viewTracker.start();

        InfoLoadListener successListener = new InfoLoadListener(this);
        InfoErrorListener failureListener = new InfoErrorListener(this);
        // A new empty list is created for each request and passed to the callback, separate from
        // the tournaments field.
        List<TournamentInfo> tournamentList = new ArrayList<TournamentInfo>();
        ResourceResolver lanravoResources = getLanravoResources();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("format", "json");

        requestId = networkTaskManager.sendRequest(NetworkTaskManager.RequestType.TOURNAMENT_INFO, new TournamentInfoCallback(
                this,
                tournamentList,
                lanravoResources,
                successListener,
                failureListener
        ), params);
    }

    /**
     * Spinner on, gallery hidden. Rotation also calls this to reapply the loading state to the
     * newly inflated views.
     */
    @Override
    protected final void markSessionInvalid() {
        super.markSessionInvalid();

        progressBar.setVisibility(View.VISIBLE);

        gallery.setVisibility(View.GONE);
    }

    /**
     * Unlike setupScreen, this reads getCurrentUser() with no null check, so it needs a logged-in
     * user. It also reapplies CASH_ENABLED and rebuilds the options menu each time it runs.
     */
    @Override
    public final void markSessionValid() {
        super.markSessionValid();
        progressBar.setVisibility(View.GONE);

        gallery.setVisibility(View.VISIBLE);

        Object wins = getLanravoResources().getExtras().get("profileWins");
        if (wins != null) {
            // The (long) cast unboxes through Long, so the extra must be a Long; an Integer would
            // throw ClassCastException. The same applies to profilePlayed below.
            winsText.setText(Long.toString((long) wins));
        }
        Object played = getLanravoResources().getExtras().get("profilePlayed");
        if (played != null) {
            Analytics.setPlayedCount(this, (long)played);
        }

        Boolean isCashEnabled = (Boolean) getLanravoResources().getExtras().get("CASH_ENABLED");
        if (isCashEnabled != null) {
            setBalanceVisible(isCashEnabled);
        }

        usernameText.setText(getCurrentUser().username);
        cashBalanceText.setText(MoneyFormatter.format(getCurrentUser().balance));
        pointsBalanceText.setText("z" + getCurrentUser().pointsBalance);
        avatarImage.setUrl(getCurrentUser().profilePictureUrl);
        avatarImage.refresh();

        //Show an initial popup if the user has just created an account, and has
        //not seen the signup bonus popup.
        boolean showSignupPopup = getIntent().getBooleanExtra("intentFromCreateAccount", false) &&
                PreferenceStore.getInstance(this).getBoolean(getCurrentUser(), "HAS_NOT_SEEN_GET_STARTED", true);
        if (showSignupPopup) {
            // The flag is cleared at once. A later markSessionValid, for example after a rotation,
            // still finds the create-account extra, but no longer shows the popup.
            PreferenceStore.getInstance(this).putBoolean(getCurrentUser(), "HAS_NOT_SEEN_GET_STARTED", false);
        }

        if (showSignupPopup) {
            Intent intent = getIntent();
            double cashBonus = intent.getDoubleExtra("signupCashBonus", 0);
            int zBonus = intent.getIntExtra("signupZBonus", 0);
            // If both bonuses are zero, the popup views are hidden. A positive cash bonus wins
            // over a Z bonus: cash 5.0 with Z 100 shows the cash text, while cash 0 with Z 500
            // shows "z500".
            if (cashBonus != 0 || zBonus != 0) {
                ImageView iconCash = (ImageView) signupBonusView.findViewById(
                        getLanravoResources().getViewId("lanravoPromptIconCash"));
                ImageView iconZ = (ImageView) signupBonusView.findViewById(
                        getLanravoResources().getViewId("lanravoPromptIconZ"));
                TextView textBlob = (TextView) signupBonusView.findViewById(
                        getLanravoResources().getViewId("lanravoPromptTextBlob"));
                String bonusAmount;
                if (cashBonus > 0) {
                    Analytics.trackEvent(getLanravoResources(), this, "Showed Cash Welcome Modal", null);
                    bonusAmount = MoneyFormatter.format(cashBonus);
                    textBlob.setText(getLanravoResources().getResourceId("lanravo_i4_signup_bonus_cash_text_blob"));
                    iconCash.setVisibility(View.VISIBLE);
                    iconZ.setVisibility(View.GONE);
                } else {
                    Analytics.trackEvent(getLanravoResources(), this, "Showed Z Welcome Modal", null);
                    bonusAmount = "z" + zBonus;
                    textBlob.setText(getLanravoResources().getResourceId("lanravo_i4_signup_bonus_z_text_blob"));
                    iconCash.setVisibility(View.GONE);
                    iconZ.setVisibility(View.VISIBLE);
                }

                TextView bonusTitle = (TextView) signupBonusView.findViewById(
                        getLanravoResources().getViewId("lanravoPromptBonusTitle"));
                bonusTitle.setText(MoneyFormatter.format(this,
                        getLanravoResources().getResourceId("lanravo_i4_signup_bonus_amount"),
                        bonusAmount));
                // Both animations start on views that are made visible just below, so the show
                // animation plays as they appear.
                signupBonusView.startAnimation(
                        AnimationUtils.loadAnimation(this,
                                getLanravoResources().getAnimId("lanravo_i11_anim_get_started_show")));
                getStartedUnderlay.startAnimation(
                        AnimationUtils.loadAnimation(this,
                                getLanravoResources().getAnimId("lanravo_i4_anim_get_started_underlay_show")));
                getStartedDismisser.setVisibility(View.VISIBLE);
                signupBonusView.setVisibility(View.VISIBLE);
                getStartedUnderlay.setVisibility(View.VISIBLE);
            } else {
                getStartedDismisser.setVisibility(View.GONE);
                signupBonusView.setVisibility(View.GONE);
                getStartedUnderlay.setVisibility(View.GONE);
            }
        }

        // The menu is rebuilt through inflateMenu whenever the session becomes valid, so its items
        // match the current state.
        if (optionsMenu != null) {
            optionsMenu.clear();
            inflateMenu(optionsMenu);
        }
    }

    public final void showFundsDialog() {
        Analytics.createFundsDialog(this).show();
    }

    /**
     * Code 201 is the leave dialog started in onBackPressed. A positive answer there logs the user
     * out, clears the session and returns to FirstUseIntroActivity with CLEAR_TOP. A positive
     * answer to 203 opens DepositActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 201:
                switch (resultCode) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Analytics.trackEvent(getLanravoResources(), this, "Logout", null);
                        Analytics.clearSession(true, getLanravoResources(), this);
                        Intent firstUseIntent = new Intent(this, FirstUseIntroActivity.class);
                        firstUseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(firstUseIntent);
                        break;
                    default:
                        break;
                }
                break;
            case 203:
                switch (resultCode) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(this, DepositActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * With no session token, this asks for confirmation through a dialog whose result returns as
     * code 201. Otherwise it finishes this activity and reopens FirstUseIntroActivity with the
     * "exit" extra, using CLEAR_TOP and SINGLE_TOP so an existing instance on the stack is reused.
     */
    @Override
    public void onBackPressed() {
        getLanravoResources();
        if (Analytics.getSessionToken(this) == null) {
            Intent dialogIntent = new Intent(this, LanravoDialogActivity.class);
            dialogIntent.putExtra("dialogTitle",
                    getString(getLanravoResources().getResourceId("lanravo_dialog_are_you_sure")));
            dialogIntent.putExtra("dialogMessage",
                    getString(getLanravoResources().getResourceId("lanravo_dialog_logout_message")));
            dialogIntent.putExtra("positiveButtonText",
                    getString(getLanravoResources().getResourceId("lanravo_dialog_leave")));
            startActivityForResult(dialogIntent, 201);
        } else {
            Intent splashIntent = new Intent(this, FirstUseIntroActivity.class);
            splashIntent.putExtra("exit", true);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
            startActivity(splashIntent);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        //update the activity's intent
        setIntent(newIntent);
    }

    /**
     * Opens the join confirmation for the chosen tournament under request code 202.
     */
    public final void openJoinDialog(TournamentInfo tournament) {
        Intent confirmJoinIntent = new Intent(this, ConfirmJoinDialogActivity.class);
        confirmJoinIntent.putExtra("tournament",tournament);
        startActivityForResult(confirmJoinIntent, 202);
    }

    /**
     * Stores the id on the given activity and returns it, so a caller can assign and use the value
     * in one expression.
     */
    public static Integer setLoadedId(TournamentInfoActivity a, Integer id) {
        a.loadedId = id;
        return id;
    }

    /**
     * The hide animations run only if the popup is visible, and their listeners are handed the
     * activity. The dismisser is hidden and its touch listener removed in every case, so it stops
     * taking touches even when nothing was shown.
     */
    public static void hideWelcomeModal(TournamentInfoActivity a) {
        if (a.signupBonusView.getVisibility() == View.VISIBLE) {
            Analytics.trackEvent(a.getLanravoResources(), a, "Hide Welcome Modal", null);
            Animation animation = AnimationUtils.loadAnimation(a,
                    a.getLanravoResources().getAnimId("lanravo_i11_anim_get_started_hide"));
            animation.setAnimationListener(new WelcomeHideListener(a));
            Animation underlayAnimation = AnimationUtils.loadAnimation(a,
                    a.getLanravoResources().getAnimId("lanravo_i4_anim_get_started_underlay_hide"));
            underlayAnimation.setAnimationListener(new UnderlayHideListener(a));
            a.signupBonusView.startAnimation(animation);
            a.getStartedUnderlay.startAnimation(underlayAnimation);
        }
        a.getStartedDismisser.setVisibility(View.GONE);
        a.getStartedDismisser.setOnTouchListener(null);
    }

    /**
     * A null tournament clears the text and sets it white. A cash tournament gets the gold text,
     * and any other gets the blue Z-point text.
     */
    public static void updateNoCashTypeText(TournamentInfoActivity a, TournamentInfo tournament) {
        String typeText;
        int textColor;
        if (tournament == null) {
            typeText = "";
            textColor = Color.WHITE;
        } else if (tournament.isCash()) {
            typeText = "CASH TOURNAMENT";
            textColor = a.getResources().getColor(a.getLanravoResources().getColorId("lanravo_i4_text_gold_standard"));
        } else {
            typeText = "Z-POINT TOURNAMENT";
            textColor = a.getResources().getColor(a.getLanravoResources().getColorId("lanravo_i4_text_blue_standard"));
        }
        a.noCashTypeText.setText(typeText);
        a.noCashTypeText.setTextColor(textColor);
    }

    public static TournamentAdapter getAdapter(TournamentInfoActivity a) {
        return a.adapter;
    }

    public static void refreshTournaments(TournamentInfoActivity a) {
        a.filterTournaments();
    }

    public static void updateTypeText(TournamentInfoActivity a) {
        a.updateFilterLabel();
    }

    /**
     * Ignores both arguments and returns true.
     */
    public static boolean isReady(TournamentInfoActivity activity, boolean samePlayerId) {
        return true;
    }

    /**
     * Returns the live list, so a caller that changes it changes what filterTournaments and
     * updateFilterLabel see.
     */
    public static List getSelectedFilters(TournamentInfoActivity a) {
        return a.selectedFilters;
    }

    public static ToggleButton getCashToggle(TournamentInfoActivity a) {
        return a.cashFilterToggle;
    }

    public static ToggleButton getZToggle(TournamentInfoActivity a) {
        return a.zFilterToggle;
    }

    public static Gallery getGallery(TournamentInfoActivity a) {
        return a.gallery;
    }

    public static Integer getLoadedId(TournamentInfoActivity a) {
        return a.loadedId;
    }

    public static View getGetStartedUnderlay(TournamentInfoActivity a) {
        return a.getStartedUnderlay;
    }

    public static View getSignupBonusView(TournamentInfoActivity a) {
        return a.signupBonusView;
    }

    public static List getTournaments(TournamentInfoActivity a) {
        return a.tournaments;
    }

}
