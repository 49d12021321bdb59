/*
 * Runs the deposit screen: it asks the server for deposit offers when the session becomes invalid,
 * shows them in a list in landscape or a gallery in portrait, and lets the user pay with a stored
 * card, a newly entered card or PayPal. The user's choices live in shared fields: selectedOffer,
 * paymentMode and the three payment-info flags. The outside listener classes read and change them
 * through the static accessors at the end. buildRequestParams writes the choices into
 * depositRequest.params, and submitDeposit fills trackingParams, fires events and sends the
 * request. Results come back through showDepositSuccess or handleDepositError. After every
 * setContentView, bindViews must run before setupViews, because setupViews uses the views that
 * bindViews finds.
 */
package com.lanravo.android.client.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kount.devicecollector.DeviceCollector;
import com.lanravo.Analytics;
import com.lanravo.AccountInfo;
import com.lanravo.Deposit;
import com.lanravo.PaymentInfo;
import com.lanravo.Prize;
import com.lanravo.android.client.ui.views.CollapsedCreditCardEntry;
import com.lanravo.android.client.ui.views.SnappingListView;
import com.lanravo.android.client.ui.views.StoppableGallery;
import com.lanravo.android.io.NetworkTaskManager;
import com.lanravo.AnimationEndToDefaultListener;
import com.lanravo.AnimationEndToNewVisaListener;
import com.lanravo.DepositOffersCallback;
import com.lanravo.DepositCancelListener;
import com.lanravo.DepositResponseCallback;
import com.lanravo.DeviceStatusListener;
import com.lanravo.CardEntryEventListener;
import com.lanravo.RememberLabelClickListener;
import com.lanravo.DepositSubmitClickListener;
import com.lanravo.SubmitOverlayClickListener;
import com.lanravo.CardContainerClickListener;
import com.lanravo.BonusTextClickListener;
import com.lanravo.NewVisaTransitionEndListener;
import com.lanravo.DefaultTransitionEndListener;
import com.lanravo.NewVisaButtonListener;
import com.lanravo.VisaExistingButtonListener;
import com.lanravo.ChangePaymentListener;
import com.lanravo.CardIconListener;
import com.lanravo.OfferSelectionListener;
import com.lanravo.PayPalRequest;
import com.lanravo.PayPalClickListener;
import com.lanravo.OfferAdapter;
import com.lanravo.NetworkResponse;
import com.lanravo.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositActivity extends LanravoBaseActivity
{
	private static final String	TAG	= DepositActivity.class.getSimpleName();

	/**
	 * The two directions animateTransition can run: from the default payment layout to new card
	 * entry, and back.
	 */
	public static enum TransitionType
	{
		SHOW_NEW_VISA_FROM_DEFAULT, SHOW_DEFAULT_FROM_NEW_VISA;
	}

	/**
	 * The active payment layout; applyPaymentMode stores it, and onBackPressed uses it to decide
	 * whether Back closes the activity or returns to DEFAULT.
	 */
	public static enum PaymentMode
	{
		DEFAULT, NEW_VISA
	}

	/**
	 * Holds the amount container and the three text views inside it. The lookups run in the
	 * constructor against the current layout, so an instance must be built after setContentView
	 * and rebuilt after each re-inflation, as bindViews does.
	 */
	public final class AmountHolder
	{
		public com.lanravo.android.client.ui.DepositActivity activity;

		public AmountHolder(com.lanravo.android.client.ui.DepositActivity depositActivity) {
			activity = depositActivity;
			container = activity.findViewById(activity.getLanravoResources().getViewId("lanravoDepositAmountContainer"));
			amountText = (TextView) container.findViewById(activity.getLanravoResources().getViewId("lanravoDepositAmount"));
			bonusText = (TextView) container.findViewById(activity.getLanravoResources().getViewId("lanravoDepositBonusAmount"));
			totalBalanceText = (TextView) container.findViewById(activity.getLanravoResources().getViewId("lanravoDepositTotalBalance"));
		}

		public View container;
		public TextView amountText;
		public TextView bonusText;
		public TextView totalBalanceText;

	}

	/**
	 * Wraps the new card entry container; hiding uses GONE, so the hidden container takes no
	 * layout space.
	 */
	public final class NewVisaHolder
	{

		private com.lanravo.android.client.ui.DepositActivity activity;

		public NewVisaHolder(com.lanravo.android.client.ui.DepositActivity depositActivity) {
			activity = depositActivity;
			container = activity.findViewById(activity.getLanravoResources().getViewId("lanravoDepositNewVisaContainer"));
		}

		public View	container;

		public final void showNewVisa()
		{
			container.setVisibility(View.VISIBLE);
		}

		public final void hideNewVisa()
		{
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the payment-type buttons and gives each one its listener, passing this holder so the
	 * listener can reach the activity field.
	 */
	public final class PaymentTypeHolder
	{

		public com.lanravo.android.client.ui.DepositActivity activity;

		public PaymentTypeHolder(com.lanravo.android.client.ui.DepositActivity depositActivity) {
			activity = depositActivity;
			container = activity.findViewById(activity.getLanravoResources().getViewId("lanravoDepositPaymentTypeContainer"));
			newVisaButton = activity.findViewById(activity.getLanravoResources().getViewId("lanravoNewVisa"));
			visaExistingButton = activity.findViewById(activity.getLanravoResources().getViewId("lanravoVisaExisting"));
			changePaymentButton = activity.findViewById(activity.getLanravoResources().getViewId("lanravoChangePayment"));
			cardIconView = activity.findViewById(activity.getLanravoResources().getViewId("lanravoPaymentCardIcon"));

			newVisaButton.setOnClickListener(new NewVisaButtonListener(this));

			// Only the existing-card button is checked for null, so a layout may leave it out; the
			// other three buttons must exist, or setOnClickListener throws a NullPointerException.
			if(visaExistingButton != null) {
				visaExistingButton.setOnClickListener(new VisaExistingButtonListener(this));
			}

			changePaymentButton.setOnClickListener(new ChangePaymentListener(this));

			cardIconView.setOnClickListener(new CardIconListener(this));
		}

		public View	container;
		private View	newVisaButton;

		public View	visaExistingButton;
		private View	changePaymentButton;
		private View	cardIconView;

	}

	/**
	 * Created in onDelegateCreate with format=json. Its params map gathers every request field:
	 * the offer, the card data, sessionId and the PayPal pay key. submitDeposit sends it, and
	 * copyParam also reads it back for tracking.
	 */
	private Deposit				depositRequest;
	/**
	 * Filled in place by parseOffers and shared with offerAdapter; while it is empty,
	 * shouldRefreshOnStart returns false.
	 */
	private List<Prize>			offers					= new ArrayList<Prize>();
	private OfferAdapter		offerAdapter;
	private Prize				selectedOffer;

	/**
	 * hasNewPaymentInfo means card data was entered, hasStoredPaymentInfo means a saved card was
	 * reported, and useStoredPaymentInfo means the next submit pays with the saved card;
	 * onDelegateCreate resets all three to false.
	 */
	private boolean				hasNewPaymentInfo;
	private boolean				hasStoredPaymentInfo;
	private boolean				useStoredPaymentInfo;

	private PaymentMode			paymentMode				= PaymentMode.DEFAULT;

	private PaymentTypeHolder	paymentTypeHolder;
	private NewVisaHolder		newVisaHolder;
	private AmountHolder		amountHolder;
	private CollapsedCreditCardEntry cardEntry;
	private Button				submitButton;
	private CheckBox			rememberCheckBox;
	private View				rememberLabel;

	private View				loadedView;
	private View				loadingView;
	private StoppableGallery	amountGallery;
	private SnappingListView	amountListView;
	private View				paymentSelectView;
	private TextView			visaExistingText;
	private View				visaExistingView;
	private View				bonusTextView;
	private View				detailsContainer;
	private View				amountListContainer;
	private View				cardEntryContainer;
	private View				submitOverlay;
	private int					pendingRequestId;
	/**
	 * startDeviceCollection reads these three fields, so setDeviceCollection has to run first or
	 * null values are passed to the collector.
	 */
	private String				sessionId;
	private String				collectorUrl;
	private String				merchantId;
	private View				payPalView;
	private boolean				usePayPal;
	private PayPalClickListener	payPalClickListener;
	/**
	 * One listener, created with the field, is attached to whichever of the list or gallery
	 * exists, so the same instance is reused after re-inflation.
	 */
	private AdapterView.OnItemSelectedListener	itemSelectedListener	= new OfferSelectionListener(this);

	/**
	 * Starts true and is cleared by the first markSessionValid, so the middle-offer preselection
	 * runs only once.
	 */
	private boolean				preselectPending			= true;

	/**
	 * Kept for the activity's whole life and passed with every trackEvent call, so later events
	 * still carry values set earlier, such as Has Stored Payment Info.
	 */
	private final Map<String, String>	trackingParams			= new HashMap<String, String>();

	/**
	 * One instance for the activity's life; setupViews gives it to the PayPal click listener, and
	 * fillPayPalRequest fills its fields in place.
	 */
	private PayPalRequest		payPalRequest			= new PayPalRequest();
	private AccountInfo			accountInfo;

	/**
	 * Only animates between the layouts and never changes paymentMode, so callers pair it with
	 * applyPaymentMode; the end listener attached in each branch handles what follows the
	 * animation.
	 */
	public final void animateTransition(TransitionType type)
	{
		switch(type)
		{
			case SHOW_NEW_VISA_FROM_DEFAULT:
			{

				// In landscape the amount list slides left by its width plus its left padding, the
				// details slide right by their own width, and the new card container fades in; for
				// example, a 300px list with 16px padding ends at translationX -316.
				if(isLandscape()) {
					final AnimatorSet defaultsOut = new AnimatorSet();
					defaultsOut.playTogether(
						ObjectAnimator.ofFloat(amountListContainer, "translationX", new float[] { 0, -(amountListContainer.getWidth() + amountListContainer.getPaddingLeft()) }),
						ObjectAnimator.ofFloat(detailsContainer, "translationX", new float[] { 0, detailsContainer.getWidth() }),
						ObjectAnimator.ofFloat(newVisaHolder.container, "alpha", new float[] { 0, 1 })
					);

					defaultsOut.addListener(new NewVisaTransitionEndListener(this));

					defaultsOut.start();

				} else {

					// Portrait only fades out the amount and payment-type areas; the attached end
					// listener takes the next step.
					AnimatorSet transitionSet = new AnimatorSet();

					// out animation
					transitionSet.playTogether(
						ObjectAnimator.ofFloat(amountHolder.container, "alpha", new float[] { 1f, 0f }),
						ObjectAnimator.ofFloat(paymentTypeHolder.container, "alpha", new float[] { 1f, 0f })
					);

					transitionSet.addListener(new DefaultTransitionEndListener(this));

					transitionSet.start();
				}
			}
			break;

			case SHOW_DEFAULT_FROM_NEW_VISA:
			{
				// default in to the right
				if(isLandscape()) {
					// Reverses the landscape entry: both containers slide from their off-screen
					// offsets back to 0 while the new card container fades out.
					AnimatorSet visaOut = new AnimatorSet();
					visaOut.playTogether(
						ObjectAnimator.ofFloat(newVisaHolder.container, "alpha", new float[] { 1, 0 }),
						ObjectAnimator.ofFloat(amountListContainer,
							"translationX", new float[] { -(amountListContainer.getWidth() + amountListContainer.getPaddingLeft()), 0 }),
						ObjectAnimator.ofFloat(detailsContainer, "translationX", new float[] { detailsContainer.getWidth(), 0 })
					);
					visaOut.addListener(new AnimationEndToDefaultListener(this));

					visaOut.start();
				} else {
					// Portrait only fades out the new card container before the end listener runs.
					Animator visaOut = ObjectAnimator.ofFloat( //
						newVisaHolder.container, "alpha", new float[] { 1f, 0f });

					visaOut.addListener(new AnimationEndToNewVisaListener(this));

					visaOut.start();
				}
			}
				break;
		}
	}

	/**
	 * Stores the mode, then updates the submit state and the gallery; the gallery exists only in
	 * the portrait layout, hence the isLandscape checks.
	 */
	public final void applyPaymentMode(PaymentMode mode)
	{

		paymentMode = mode;

		switch(paymentMode)
		{
			case DEFAULT:

				if(!isLandscape()) {
					amountGallery.getBackground().setColorFilter(null);
					amountGallery.setEnabled(true);
				}

				// Returning to DEFAULT selects the saved card again only if one exists and no new
				// card data was entered; otherwise the submit state is left unchanged.
				if(hasStoredPaymentInfo && !hasNewPaymentInfo) {
					useStoredPaymentInfo = true;

					enableSubmitState();
				}
				break;

			case NEW_VISA:
			{
				// A saturation of 0.2 keeps 20% of the colour, so the gallery looks greyed while
				// it is disabled during card entry.
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0.2f);

				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

				if(!isLandscape()) {
					amountGallery.getBackground().setColorFilter(filter);
					amountGallery.setEnabled(false);
				}

				// Leaving the saved card disables submit and shows the overlay until
				// enableSubmitState runs again.
				if(useStoredPaymentInfo) {
					useStoredPaymentInfo = false;

					submitButton.setEnabled(false);
					submitOverlay.setVisibility(View.VISIBLE);
				}

				// Moves focus off a card field onto the submit button, which has to be focusable
				// in touch mode to take focus.
				if(cardEntry.hasFieldFocus()) {
					submitButton.setFocusableInTouchMode(true);
					submitButton.requestFocus();
				}

				trackEvent("Deposit - Visa Card Entry");
			}
				break;
		}
	}

	/**
	 * Finds every view in the current layout. The list view and its two containers exist only in
	 * the landscape layout and the gallery only in portrait, so only the set that matches the
	 * orientation is looked up.
	 */
	private void bindViews() {

		if(isLandscape()) {
			amountListView = (SnappingListView) findViewByName("lanravoDepositAmountListView");
			amountListContainer = findViewByName("lanravoDepositAmountListViewContainer");
			detailsContainer = findViewByName("lanravoDepositDetailsContainer");
		} else {
			amountGallery = (StoppableGallery) findViewByName("lanravoDepositAmountGallery");
		}

		loadedView = findViewByName("lanravoLoadedView");
		loadingView = findViewByName("lanravoLoadingView");
		submitButton = (Button) findViewByName("lanravoSubmitButton");
		rememberCheckBox = (CheckBox) findViewByName("lanravoRememberPaymentInfo");
		rememberLabel = findViewByName("lanravoRememberPaymentInfoLabel");

		cardEntry = (CollapsedCreditCardEntry) findViewByName("lanravoCollapsedCreditCardEntry");
		paymentSelectView = findViewByName("lanravoPaymentSelect");
		visaExistingView = findViewByName("lanravoVisaExisting");
		visaExistingText = (TextView) findViewByName("lanravoVisaExistingText");

		payPalView = findViewByName("lanravoPayPal");

		// The holders are created here, after the layout is set, because their constructors search
		// it.
		amountHolder = new AmountHolder(this);

		paymentTypeHolder = new PaymentTypeHolder(this);

		newVisaHolder = new NewVisaHolder(this);

		submitOverlay = findViewByName("lanravoSubmitButtonOverlay");

		cardEntryContainer = findViewByName("lanravoCollapsedCreditCardEntryContainer");

		bonusTextView = findViewByName("lanravoBonusText");
	}

	/**
	 * Writes the selected offer and the payment source into depositRequest.params, in three cases.
	 * The saved card sends only useStoredPaymentInfo=true, which takes priority over PayPal.
	 * PayPal sends false with no card fields. Otherwise the card fields and the remember choice
	 * are sent. selectedOffer is dereferenced, so an offer must be selected first. Nothing is
	 * removed from the map, so keys from an earlier call stay in it.
	 */
	private void buildRequestParams()
	{
		CollapsedCreditCardEntry entry = cardEntry;

		depositRequest.params.put("amount", selectedOffer.amount);
		depositRequest.params.put("depositOfferId", selectedOffer.id);

		if(useStoredPaymentInfo) {
			depositRequest.params.put("useStoredPaymentInfo", true);
		} else if(usePayPal) {
			depositRequest.params.put("useStoredPaymentInfo", false);
		} else {
			depositRequest.params.put("useStoredPaymentInfo", false);
			depositRequest.params.put("cardNumber", entry.getCardNumber());
			depositRequest.params.put("expMonth", entry.getExpMonth());
			depositRequest.params.put("expYear", entry.getExpYear());
			depositRequest.params.put("securityCode", entry.getSecurityCode());
			depositRequest.params.put("zip", entry.getZip());
			depositRequest.params.put("storePaymentInfo", rememberCheckBox.isChecked());
		}
	}

	/**
	 * Records tracking data and submits the deposit. Tracking params are
	 * filled before the events fire so that both events carry them.
	 */
	public final void submitDeposit() {

		addOfferTrackingParams();

		copyParam("Deposit Amount", "amount");

		// copyParam reads depositRequest.params, so Deposit Amount and Store Payment Info appear
		// only if those keys were written by buildRequestParams.
		if(usePayPal) {
			trackingParams.put("Payment Method", "PayPal");
		} else {
			trackingParams.put("Payment Method", useStoredPaymentInfo ? "Visa (Stored)" : "Visa (New)");
			copyParam("Store Payment Info", "storePaymentInfo");
		}

		trackingParams.put("Has Stored Payment Info", Boolean.toString(hasStoredPaymentInfo));
		trackingParams.put("New Payment Info", Boolean.toString(hasNewPaymentInfo));
		trackingParams.put("Use Stored Payment Info", Boolean.toString(useStoredPaymentInfo));

		// Deposit Submit fires on every attempt, and Deposit Submitted only when the network is
		// available and the request is sent.
		trackEvent("Deposit Submit");

		if(getLanravoResources().getConnectivityHelper().isNetworkAvailable()) {

			trackEvent("Deposit Submitted");

			// The same dialog is handed to the response callback, and its cancel listener gets
			// this activity.
			ProgressDialog progress = ProgressDialog.show(this, null,
				usePayPal ? getResourceString("lanravo_deposit_paypal_sending") : getResourceString("lanravo_deposit_sending"));

			progress.setOnCancelListener(new DepositCancelListener(this));

			// The id returned for the request is kept in pendingRequestId and exposed through
			// getPendingRequestId.
			pendingRequestId = networkTaskManager.sendRequest(usePayPal ? NetworkTaskManager.RequestType.PAYMENT_DEPOSIT_PAYPAL : NetworkTaskManager.RequestType.PAYMENT_DEPOSIT,
				new DepositResponseCallback(this, progress), depositRequest.params, true);

		} else {
			LanravoDialogActivity.showSimpleMessage(this, "lanravo_network_required_title", "lanravo_network_required_message", null);
		}
	}

	private void hideKeyboard(EditText field)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}

	private boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Shows the loading view in place of the content while offers are requested again.
	 */
	@Override
	protected final void markSessionInvalid() {
		super.markSessionInvalid();
		loadingView.setVisibility(View.VISIBLE);
		loadedView.setVisibility(View.GONE);
	}

	/**
	 * On first show, when there are more than two offers, the second entry is preselected so the
	 * choice is centred. preselectPending makes this happen only once per activity.
	 */
	@Override
	public final void markSessionValid() {
		super.markSessionValid();

		loadingView.setVisibility(View.GONE);
		loadedView.setVisibility(View.VISIBLE);

		offerAdapter.notifyDataSetChanged();

		if(preselectPending) {

			// For example, with 3 offers position 1 is selected; with 2 or fewer nothing is set
			// and the widget keeps its default selection.
			boolean center = (isLandscape() ? amountListView.getCount() : amountGallery.getCount()) > 2;

			if(center) {
				if(isLandscape()) {
					amountListView.setSelection(1);
				} else {
					amountGallery.setSelection(1, false);
				}
			}

			preselectPending = false;
		}

	}

	/**
	 * Returns true only after offers have been loaded; with an empty list it returns false.
	 */
	@Override
	public final boolean shouldRefreshOnStart() {
		return offers.size() > 0;
	}

	/**
	 * Resets view tracking and requests the default deposit offers; DepositOffersCallback handles
	 * the reply.
	 */
	@Override
	protected final void onSessionInvalid()
	{
		super.onSessionInvalid();

		viewTracker.reset();

		Log.d(TAG, "Loading Deposit Offers from the server");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "default");

		networkTaskManager.sendRequest(NetworkTaskManager.RequestType.PAYMENT_DEPOSIT_INFO, new DepositOffersCallback(this), params);
	}

	/**
	 * Creates the adapter only once, so it stays bound to the same offers list across
	 * re-inflations, then attaches it and every click listener to the newly found views.
	 */
	private void setupViews() {

		if(offerAdapter == null) {
			offerAdapter = new OfferAdapter(this, getLanravoResources().getLayoutId("lanravo_i4_list_item_deposit_offer"), offers);
		}

		if(isLandscape()) {
			amountListView.setAdapter(offerAdapter);
			amountListView.setOnItemSelectedListener(itemSelectedListener);
		} else {
			amountGallery.setAdapter(offerAdapter);
			amountGallery.setOnItemSelectedListener(itemSelectedListener);
		}

		// The remember box is checked by default on every setup; onLanravoConfigurationChanged
		// then restores the user's own choice.
		if(rememberCheckBox != null) {
			if(!rememberCheckBox.isChecked()) {
				rememberCheckBox.setChecked(true);
			}
		}

		if(cardEntry != null) {
			cardEntry.setEntryEventListener(new CardEntryEventListener(this));
		}

		rememberLabel.setOnClickListener(new RememberLabelClickListener(this));

		submitButton.setOnClickListener(new DepositSubmitClickListener(this));

		payPalClickListener = new PayPalClickListener(payPalRequest);

		payPalView.setOnClickListener(payPalClickListener);

		submitOverlay.setOnClickListener(new SubmitOverlayClickListener(this));

		cardEntryContainer.setOnClickListener(new CardContainerClickListener(this));

		bonusTextView.setOnClickListener(new BonusTextClickListener(this));
	}

	/**
	 * Re-inflates for the new orientation and keeps the user's state. The card entry data and the
	 * remember choice are saved before setContentView replaces the views, and restored afterwards.
	 * markSessionValid does not preselect again because preselectPending is already false. The
	 * loops restore selectedOffer by identity (==), so it must be the same object held in the
	 * adapter's list.
	 */
	@Override
	public final void onLanravoConfigurationChanged(Configuration newConfig) {
		super.onLanravoConfigurationChanged(newConfig);

		CollapsedCreditCardEntry.EntryData entryData = cardEntry.getEntryData();
		boolean optIn = rememberCheckBox.isChecked();

		setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_deposit"));

		bindViews();

		setupViews();

		markSessionValid();

		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			for(int position = 0; position < amountListView.getCount(); position++) {
				if(selectedOffer == amountListView.getAdapter().getItem(position)) {
					amountListView.setSelection(position);
				}
			}
		} else {
			for(int position = 0; position < amountGallery.getCount(); position++) {
				if(selectedOffer == amountGallery.getAdapter().getItem(position)) {
					amountGallery.setSelection(position);
				}
			}
		}

		cardEntry.setFromEntryData(entryData);
		rememberCheckBox.setChecked(optIn);

		// If the user was entering a new card, the new card layout is replayed on the new views.
		if(paymentMode == PaymentMode.NEW_VISA) {
			animateTransition(TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
			applyPaymentMode(PaymentMode.NEW_VISA);
		}
	}

	/**
	 * Resets the payment flags, creates a new Deposit request with format=json, then finds the
	 * views and wires them in that order.
	 */
	@Override
	public final void onDelegateCreate(Bundle savedInstanceState)
	{
		super.onDelegateCreate(savedInstanceState);

		setContentView(getLanravoResources().getLayoutId("lanravo_i4_activity_deposit"));

		// On a device Analytics reports as rooted, RootDialogActivity is opened and this activity
		// finishes.
		if(Analytics.isDeviceRooted()) {
			startActivity(new Intent(this, RootDialogActivity.class));
			finish();
		}

		hasNewPaymentInfo = false;
		hasStoredPaymentInfo = false;
		useStoredPaymentInfo = false;

		depositRequest = new Deposit();

		depositRequest.params.put("format", "json");

		bindViews();

		setupViews();
	}

	/**
	 * Handles the request codes this activity uses: 1 from launchCashPin, 1945 for PayPal and 1925
	 * from showDepositSuccess.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			case 1: {

				// Cash PIN results 1 and 2 both go on to submit; any other result enables the
				// submit button again so the user can retry.
				switch(resultCode) {

					case 1:
					case 2:
						submitDeposit();
						break;

					default:
						submitButton.setEnabled(true);
						break;
				}

			}
				break;

			case 1945: // PayPal
				// Approved is -1 and cancelled is 0, the same values as Activity.RESULT_OK and
				// RESULT_CANCELED; the PayPal view is enabled again whatever the result.
				final int PAYPAL_RESULT_APPROVED = -1;
				final int PAYPAL_RESULT_CANCELED = 0;
				final int PAYPAL_RESULT_FAILED = 2;
				payPalView.setEnabled(true);
				switch(resultCode) {
					case PAYPAL_RESULT_APPROVED:
						this.setResult(resultCode);
						// usePayPal is set before buildRequestParams, so no card fields are
						// written unless the saved card is selected; the pay key from the result
						// is added before submitting.
						usePayPal = true;
						buildRequestParams();
						String payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
						depositRequest.params.put("PaypalPayKey", payKey);
						submitDeposit();
						// Only this submission pays with PayPal; a later one pays by card.
						usePayPal = false;
						break;
					case PAYPAL_RESULT_CANCELED:
						Toast.makeText(this, "PayPal deposit attempt cancelled", Toast.LENGTH_SHORT).show();
						break;
					case PAYPAL_RESULT_FAILED:
						Toast.makeText(this, "PayPal deposit attempt failed", Toast.LENGTH_SHORT).show();
						break;
				}
				break;

			case 1925:

				switch(resultCode) {

					case Activity.RESULT_OK:
						// After a successful deposit, the PIN set-up prompt opens only if this
						// user has not seen it and has no PIN. The seen flag is stored even when
						// no prompt opens, so later deposits skip this check.
						boolean seenPinPrompt = PreferenceStore.getInstance(this).getBoolean(getCurrentUser(), "HAS_SEEN_PIN_PROMPT", false);
						if(seenPinPrompt == false) {

							if(getCurrentUser().pin == null) {

								Intent promptIntent = new Intent(this, CashPinActivity.class);
								promptIntent.putExtra("action", "setPinQ");
								startActivity(promptIntent);
							}
							PreferenceStore.getInstance(this).putBoolean(getCurrentUser(), "HAS_SEEN_PIN_PROMPT", true);
						}

						this.setResult(resultCode);
						finish();
						break;

					default:
				}
				break;
		}
	}

	/**
	 * Back first leaves new card entry for the default layout; the activity closes only from
	 * DEFAULT.
	 */
	@Override
	public void onBackPressed() {
		trackEvent("Deposit - Hit Back Button");

		switch(paymentMode) {
			case DEFAULT:
				super.onBackPressed();
				break;

			case NEW_VISA:
				animateTransition(TransitionType.SHOW_DEFAULT_FROM_NEW_VISA);
				applyPaymentMode(PaymentMode.DEFAULT);
				break;

		}
	}

	/**
	 * Copies a request param into trackingParams under a display name; a missing or null value is
	 * skipped, and any earlier tracking value stays.
	 */
	private void copyParam(String param, String key) {
		Object v = depositRequest.params.get(key);

		if(v != null) {
			trackingParams.put(param, v.toString());
		}
	}

	private void trackEvent(String string)
	{
		Analytics.trackEvent(getLanravoResources(), this, string, trackingParams);
	}

	/**
	 * Replaces the list's contents in place, so an adapter holding the same list shows the new
	 * offers after notifyDataSetChanged. A null array leaves the list empty, and an entry for
	 * which getObjectAt returns null is skipped.
	 */
	public static void parseOffers(List<Prize> offers, JSONArray offersArray) {
		offers.clear();

		if(offersArray != null) {
			for(int offerIndex = 0; offerIndex < offersArray.length(); offerIndex++) {
				JSONObject offerObject = Analytics.getObjectAt(offersArray, offerIndex);

				if(offerObject != null) {
					Prize prize = new Prize(offerObject);
					offers.add(prize);
				}
			}
		}
	}

	private void showKeyboard(EditText field) {
		field.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * With no offer selected, any earlier Offer values in trackingParams stay as they were.
	 */
	private void addOfferTrackingParams() {

		if(selectedOffer != null) {
			trackingParams.put("Offer ID", Long.toString(selectedOffer.id));
			trackingParams.put("Offer Amount", Double.toString(selectedOffer.amount));
			trackingParams.put("Offer Bonus", Double.toString(selectedOffer.bonus));
		}
	}

	/**
	 * Swaps the payment chooser for the existing-card view and shows the given digits after three
	 * masked groups; for example, 1234 becomes **** **** **** 1234.
	 */
	private void showMaskedCard(String maskedCardNumber) {
		String maskedNumber = "**** **** **** " + maskedCardNumber;

		paymentSelectView.setVisibility(View.GONE);
		visaExistingView.setVisibility(View.VISIBLE);
		visaExistingText.setText(maskedNumber);

	}

	/**
	 * Enables submit and hides the overlay over the button; applyPaymentMode(NEW_VISA) does the
	 * reverse when it leaves the saved card.
	 */
	private void enableSubmitState() {
		submitButton.setEnabled(true);
		submitOverlay.setVisibility(View.GONE);
	}

	/**
	 * Maps a server error code to a short text used only in log lines; codes 61 to 73 have their
	 * own text, and 60 and every other code give Unknown Error.
	 */
	private static String errorMessage(int errorCode) {

		String result;

		switch(errorCode) {
			case 60:
				result = "Unknown Error";
				break;

			case 61:
				result = "Amount Invalid";
				break;

			case 63:
				result = "Card Number Invalid";
				break;

			case 62:
				result = "Card Number Missing";
				break;

			case 64:
				result = "CVV Missing";
				break;

			case 65:
				result = "CVV Invalid";
				break;

			case 67:
				result = "Expiration Year Invalid";
				break;

			case 66:
				result = "Expiration Month Invalid";
				break;

			case 68:
				result = "Card Declined";
				break;

			case 69:
				result = "Card Invalid";
				break;

			case 70:
				result = "Amount Below Minimum";
				break;

			case 71:
				result = "Card Expired";
				break;

			case 72:
				result = "Card Issuer Not Supported";
				break;

			case 73:
				result = "No Stored Payment Info";
				break;
			default:
				result = "Unknown Error";
				break;
		}

		return result;
	}

	/**
	 * Opens the success dialog with the request and amounts under request code 1925; a RESULT_OK
	 * from it makes onActivityResult run the PIN check and close this screen.
	 */
	public static void showDepositSuccess(DepositActivity depositActivity, double depositAmount, double depositBonus, int bonusPoints) {

		Intent intent = new Intent(depositActivity, DepositSuccessDialogActivity.class);
		intent.putExtra("deposit", depositActivity.depositRequest);
		intent.putExtra("amount", depositAmount);
		intent.putExtra("bonus", depositBonus);
		intent.putExtra("bonusPoints", bonusPoints);
		depositActivity.startActivityForResult(intent, 1925);
	}

	/**
	 * Always shows the server's error dialog first. For card codes it then switches to card entry
	 * if the mode is DEFAULT and marks the bad field: 62, 63, 68, 69 and 72 mark the card number,
	 * 64 and 65 the CVV, 66 and 67 the expiry. Other codes are only logged. For example, code 65
	 * in DEFAULT animates to card entry, sets NEW_VISA and calls showBadCvvError.
	 */
	public static void handleDepositError(DepositActivity depositActivity,
			NetworkResponse response) {

		int errorCode = response.code;

		depositActivity.showErrorDialog(errorCode, response.message);

		switch(errorCode) {
			case 62:
			case 63:

			case 68:
			case 69:
			case 72:
				Log.d("Deposit", "Deposit Failed: Bad Card (" + errorCode + ", " + errorMessage(errorCode) + ")");

				if(depositActivity.paymentMode == PaymentMode.DEFAULT) {

					depositActivity.animateTransition(TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
					depositActivity.applyPaymentMode(PaymentMode.NEW_VISA);
				}

				depositActivity.cardEntry.showBadCardError();
				break;

			case 64:
			case 65:
				Log.d("Deposit", "Deposit Failed: Bad CVV (" + errorCode + ", " + errorMessage(errorCode) + ")");

				if(depositActivity.paymentMode == PaymentMode.DEFAULT) {

					depositActivity.animateTransition(TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
					depositActivity.applyPaymentMode(PaymentMode.NEW_VISA);
				}

				depositActivity.cardEntry.showBadCvvError();
				break;

			case 66:
			case 67:
				Log.d("Deposit", "Deposit Failed: Bad Expiration (" + errorCode + ", " + errorMessage(errorCode) + ")");

				if(depositActivity.paymentMode == PaymentMode.DEFAULT) {

					depositActivity.animateTransition(TransitionType.SHOW_NEW_VISA_FROM_DEFAULT);
					depositActivity.applyPaymentMode(PaymentMode.NEW_VISA);
				}

				depositActivity.cardEntry.showBadExpirationError();
				break;

			default:
				Log.d("Deposit", "Deposit Failed: " + errorCode + ", " + errorMessage(errorCode));
				break;
		}
	}

	/**
	 * Asks CashPinActivity to require the PIN under request code 1, so onActivityResult submits
	 * the deposit on result 1 or 2.
	 */
	public static void launchCashPin(DepositActivity depositActivity) {

		Intent cashPinIntent = new Intent(depositActivity, CashPinActivity.class);
		cashPinIntent.putExtra("action", "requirePin");
		depositActivity.startActivityForResult(cashPinIntent, 1);
	}

	/**
	 * Copies the server's PaymentInfo into the shared payPalRequest. customData joins the device
	 * id and the user id with a comma, so device abc and user 42 give abc,42, and sandbox is
	 * always false.
	 */
	public static void fillPayPalRequest(DepositActivity depositActivity, PaymentInfo info) {
		depositActivity.payPalRequest.userId = depositActivity.getCurrentUser().userId;
		depositActivity.payPalRequest.appId = info.appId;
		depositActivity.payPalRequest.serverInfo = info.serverInfo;
		String sessionId = depositActivity.getLanravoResources().getDeviceId();
		depositActivity.payPalRequest.customData = sessionId + "," + depositActivity.getCurrentUser().userId;
		depositActivity.payPalRequest.merchant = info.merchant;
		depositActivity.payPalRequest.recipient = info.recipient;
		depositActivity.payPalRequest.ipnUrl = info.ipnUrl;
		depositActivity.payPalRequest.sandbox = false;
	}

	/**
	 * Records that a saved card exists and selects it for the next submit. It then enables submit,
	 * shows the card's last four digits and sets the tracking param to true.
	 */
	public static void onStoredPaymentLoaded(DepositActivity depositActivity, AccountInfo accountInfo) {
		if(depositActivity.hasStoredPaymentInfo == false) {
			depositActivity.useStoredPaymentInfo = true;
		}

		depositActivity.useStoredPaymentInfo = true;

		depositActivity.hasStoredPaymentInfo = true;

		depositActivity.enableSubmitState();

		depositActivity.showMaskedCard(accountInfo.lastFourDigits);

		depositActivity.trackingParams.put("Has Stored Payment Info", Boolean.toString(true));
	}

	/**
	 * Runs device collection with the values set by setDeviceCollection, reports status to
	 * DeviceStatusListener, and puts the same sessionId into the deposit params.
	 */
	public static void startDeviceCollection(DepositActivity depositActivity) {
		DeviceCollector collector = new DeviceCollector(depositActivity);
		collector.setMerchantId(depositActivity.merchantId);
		collector.setCollectorUrl(depositActivity.collectorUrl);
		collector.setStatusListener(new DeviceStatusListener(depositActivity));
		collector.collect(depositActivity.sessionId);
		depositActivity.depositRequest.params.put("sessionId", depositActivity.sessionId);
	}

	// static accessors used by the listener classes

	public static Prize setSelectedOffer(DepositActivity a, Prize offer) {
		// Listeners change the selection only here; buildRequestParams, addOfferTrackingParams and
		// the restore loops read this field.
		return a.selectedOffer = offer;
	}

	public static AmountHolder getAmountHolder(DepositActivity a) {
		return a.amountHolder;
	}

	public static NewVisaHolder getNewVisaHolder(DepositActivity a) {
		return a.newVisaHolder;
	}

	public static PaymentTypeHolder getPaymentTypeHolder(DepositActivity a) {
		return a.paymentTypeHolder;
	}

	public static View getAmountListContainer(DepositActivity a) {
		return a.amountListContainer;
	}

	public static View getDetailsContainer(DepositActivity a) {
		return a.detailsContainer;
	}

	public static PaymentMode getPaymentMode(DepositActivity a) {
		return a.paymentMode;
	}

	public static boolean setHasNewPaymentInfo(DepositActivity a, boolean hasNewPaymentInfo) {
		// Read by applyPaymentMode: while it is true, returning to DEFAULT does not select the
		// saved card again.
		return a.hasNewPaymentInfo = hasNewPaymentInfo;
	}

	public static boolean isUseStoredPaymentInfo(DepositActivity a) {
		return a.useStoredPaymentInfo;
	}

	public static CheckBox getRememberCheckBox(DepositActivity a) {
		return a.rememberCheckBox;
	}

	public static Button getSubmitButton(DepositActivity a) {
		return a.submitButton;
	}

	public static int getPendingRequestId(DepositActivity a) {
		return a.pendingRequestId;
	}

	public static List<Prize> getOffers(DepositActivity a) {
		// Returns the live list itself, so changes made through it are seen by the adapter.
		return a.offers;
	}

	public static void setDeviceCollection(DepositActivity a, String merchantId, String collectorUrl, String sessionId) {
		a.merchantId = merchantId;
		a.collectorUrl = collectorUrl;
		a.sessionId = sessionId;
	}

	public static void buildRequestParams(DepositActivity a) {
		a.buildRequestParams();
	}

	public static void enableSubmitState(DepositActivity a) {
		a.enableSubmitState();
	}

	public static void trackEvent(DepositActivity a, String event) {
		a.trackEvent(event);
	}
}
