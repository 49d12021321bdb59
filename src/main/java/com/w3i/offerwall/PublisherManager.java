package com.w3i.offerwall;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.common.billingtracking.W3iBillingCallback;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.maap.MAAPBannerCreated;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.ui.ThemeManager;

import java.util.List;

/**
 * Serves as the public interface for the Offerwall 
 * This is the only class that should be used to access public methods in the sdk.
 * 
 *
 */
public class PublisherManager {

    /** handler to this singleton class */
    private static PublisherManager instance;

    /** Publisher object to route the requests to */
    private W3iPublisher publisher;

    /** Prevent object creation */
    private PublisherManager() {
        // The constructor registers itself as the singleton, so each initialize call replaces any
        // earlier instance.
        instance = this;
    }

    /** check the instance to show appropriate log if not initialized */
    private static void checkInstance() {
        // Every routed call depends on this guard. It throws instead of letting a bare null
        // dereference happen on instance.publisher.
        if (instance == null) {
            throw new NullPointerException(
                "Publisher Manager not initialized. Please call PublishetManager.initialize() first."
            );
        } 
    }

    /**
     * Implements the ApplicationInputs object for all the immutable parameters used in the sdk
     * @param context
     * @param inputs
     */
    public static void initialize(Context context, ApplicationInputs inputs) {
        // Built before instance is set, so if W3iPublisher throws on invalid inputs, instance is
        // left as it was.
        W3iPublisher publisher = new W3iPublisher(context, inputs);
    	// Only the constructor's side effect of setting instance is needed, so the local variable
    	// is never read.
    	@SuppressWarnings("unused")
		PublisherManager manager = new PublisherManager();
        instance.publisher = publisher;
    }
    
    /**
     * initializes the dependency manager for.. Context, AppId, AppName, PublisherUserID, PackageName and initializes a publsiher class with all the params
     * @param context
     * @param applicationName
     * @param applicationId
     * @param publisherUserId
     * @param packageName
     */
    public static void initialize(Context context, String applicationName, int applicationId, String publisherUserId, 
    		String packageName) {
    	
    	 //set all the parameters to inputs object.
    	ApplicationInputs inputs = new ApplicationInputs();
    	// A null applicationName or publisherUserId is later replaced by an empty string.
    	// applicationId must be above 0 and packageName non-blank, or W3iPublisher throws.
    	inputs.setApplicationName(applicationName);
    	inputs.setAppId(applicationId);
    	inputs.setPublisherUserId(publisherUserId);
    	inputs.setPackageName(packageName);
    	
        // This goes through the ApplicationInputs constructor, which passes false for creating a
        // session. A session is started only by an explicit createSession call. It is built before
        // instance is set, so inputs it rejects leave instance as it was.
        W3iPublisher publisher = new W3iPublisher(context, inputs);

    	//finally initalize the publish manager
    	@SuppressWarnings("unused") 
    	PublisherManager manager = new PublisherManager();

        instance.publisher = publisher;
    	
    }

    /**
     * Creates the session
     * <br/> <br/>
     * See {@link PublisherManager#createSession(W3iSessionListener)} for more info.
     */
    public static void createSession(){
    	// A null listener means the caller is not notified of the session result.
    	createSession(null);
    }
    
    /**
     * Creates the session
     * @param listener
     */
    public static void createSession(W3iSessionListener listener) {
        checkInstance();
        instance.publisher.createSession(listener);
    }
    
    /**
     * Sets the listener notified about redeemed currency.
     * @param listener
     */
    public static void setCurrencyListener(W3iListener listener) {
		// This needs no initialized instance, because it writes directly to shared data.
		PublisherSharedDataManager.setCurrencyListener(listener);
	}
	
    /**
     * Shows the featured offer dialog.
     */
    public static void showFeaturedOfferDialog(Activity context){
    	checkInstance();
    	instance.publisher.showFeaturedOffer(context);
    }

    /**
     * Shows the featured offer banner.
     * @param parent
     * @param params
     * @param backgroundResourceId
     */
    public static void showFeaturedOfferBanner(ViewGroup parent, ViewGroup.LayoutParams params, int backgroundResourceId) {
		checkInstance();
    	instance.publisher.showFeaturedOfferBanner(parent, params, backgroundResourceId);
	}
    /**
     * Shows the offerwall.
     */
    public static void showOfferwall() {
		checkInstance();
    	instance.publisher.showOfferWall();
	}

    /**
     * Shows the AFPP web offerwall.
     */
    public static void showWebOfferwall() {
		checkInstance();
    	instance.publisher.showWebOfferwall();
	}
    
    /**
     * Shows the MAAP web offerwall.
     */
	public static void showMAAPWebOfferwall() {
		checkInstance();
    	instance.publisher.showMAPPWebOfferwall();
	}

	/**
	 * Redeems the currency.
	 * @param context
	 */
	public static void redeemCurrency(Activity context){
		redeemCurrency(context, null);
	}
	
    /**
     * Redeems the currency.
     * @param context
     * @param currencyListener
     */
    public static void redeemCurrency(Activity context, W3iListener currencyListener) {
    	checkInstance();
    	instance.publisher.redeemCurrency(context, currencyListener);
	}

	/**
	 * Fetches and caches the featured offer.
	 * @param context
	 * @param featuredAlertListener
	 */
	public static void getAndCacheFeaturedOffer(Context context, ResponseListener featuredAlertListener) {
		// There is no checkInstance here, so calling before initialize throws a
		// NullPointerException without the explanatory message.
		instance.publisher.getAndCacheFeaturedOffer(context, featuredAlertListener);

	}

	/**
	 * Fetches and caches the available balances.
	 * @param context
	 * @param balancesResponseListener
	 */
	public static void getAvailableBalances(Context context, ResponseListener balancesResponseListener) {
		// There is no checkInstance here either, so calling before initialize throws a bare
		// NullPointerException.
		instance.publisher.getAvailableBalances(context, balancesResponseListener);
	}
	
	/**
	 * Shows the cached featured offer.
	 * @param context
	 */
	public static void showCachedFeaturedOffer(Context context) {
		// This has no initialization guard, unlike most other entry points.
		instance.publisher.showCachedFeaturedOffer(context);
	}
	
	/**
	 * Returns the cached balances and clears the cache.
	 * @param context
	 * @param showMessages
	 * @return
	 */
	public static List<Balance> transferBalances(Context context, boolean showMessages) {
		// This has no initialization guard. It clears the stored balances even when the returned
		// list is empty.
		return instance.publisher.transferBalances(context, showMessages);
	}

	/**
	 * Dismisses the featured offer banner.
	 */
	public static void dismissFeaturedOfferBanner() {
		checkInstance();
		instance.publisher.dismissFeaturedOfferBanner();
	}


	/**
	 * Enables or disables the logging for the SDK.
	 * If Logging is enabled, all debug and error messages are shown in LogCat.
	 * @param isEnabled
	 */
	public static void enableLogging(boolean isEnabled) {
		Log.enableLogging(isEnabled);
	}

	/**
	 * Ends the current session.
	 */
	public static void endSession() {
		// Ending a session before initialize, or after release, is silently ignored instead of
		// throwing.
		if (instance != null) {
			instance.publisher.endSession();
		}
	}

	/**
	 * Gets the instance of the W3iThemeManager.
	 */
	public static ThemeManager getThemeManager() {
		checkInstance();
		return instance.publisher.getThemeManager();
	}

	/**
	 * Shows a popup to rate the app in market.
	 * @param context - Activity within which the dialog is shown
	 * @param dialogInputs - inputs for the popup
	 * @param clickListener - callback for event listening
	 */
	public static void rateMyApp(Activity context, DialogInputs dialogInputs, W3iClickListenerBase clickListener) {
		checkInstance();
		instance.publisher.rateMyApp(context, dialogInputs, clickListener);

	}

	/**
	 * Sets the layout parameters of the FeaturedOfferBanner.
	 * @param layoutParams
	 */
	public static void setFeaturedOfferBannerLayoutParams(ViewGroup.LayoutParams layoutParams) {
		checkInstance();
		instance.publisher.setFeaturedOfferBannerLayoutParams(layoutParams);

	}

	/**
	 * Sets the visibilty of the FeaturedOfferBanner.
	 * @param visibility
	 */
	public static void setFeaturedOfferBannerVisibility(int visibility) {
		checkInstance();
		instance.publisher.setFeaturedOfferBannerVisibility(visibility);
	}

	/**
	 * Shows a popup to upgrade the app in market.
	 * @param context - Activity within which the dialog is shown
	 * @param dialogInputs - inputs for the popup
	 * @param clickListener - callback for event listening
	 */
	public static void upgradeMyApp(Activity context, DialogInputs dialogInputs, W3iClickListenerBase clickListener) {
		checkInstance();
		instance.publisher.upgradeMyApp(context, dialogInputs, clickListener);
	}
	
	/**
	 * Creates and shows a MAAP banner.
	 * @param context
	 * @param maapCreatedListener
	 */
	public static void showMAAPBanner(Context context,
			MAAPBannerCreated maapCreatedListener) {
		checkInstance();
		instance.publisher.createMAAPBanner(context, maapCreatedListener);
	}
	
	/**
	 * Shows MAAP Interstitial view as an overlay system dialog
	 * @param context
	 */
	public static void showMAAPInterstitial(Context context) {
		checkInstance();
		instance.publisher.showMAAPInterstitial(context);
	}

    /**
     * Tracks the inAppPurchase
     * @param inputs
     */
    public static void trackInAppPurchase(BillingInputs inputs) {
        // The input fields are forwarded in the same order as the explicit overload. This path
        // never touches instance, so it works without initialize.
        W3iBillingCallback.trackPurchase(inputs.getStoreProductId(), inputs.getStoreTransactionId(),
            inputs.getStoreTransactionTimeUTC(), inputs.getCostPerItem(), inputs.getCurrencyLocale(),
            inputs.getQuantity(), inputs.getProductTitle());
    }

    /**
     * Tracks the inAppPurchase
     * @param storeProductId - Store Product identifier - Cannot be null
     * @param storeTransactionId - Store Transaction product. - Cannot be null
     * @param storeTransactionTimeUTC - Time in UTC when the product was purchased - Cannot be null.
     * @param costPerItem - Cost per product with decimal. - 0 if you don't want to add any cost.
     * @param currencyLocale - Currency local. Ex: USD.
     * @param quantity - Quatity of the products purchased.
     * @param productTitle - Store Product Title. -  - Cannot be null
     */
    public static void trackInAppPurchase(String storeProductId, String storeTransactionId,
        String storeTransactionTimeUTC, float costPerItem, String currencyLocale, int quantity, String productTitle) {

        W3iBillingCallback.trackPurchase(storeProductId, storeTransactionId, storeTransactionTimeUTC, costPerItem, 
        		currencyLocale, quantity, productTitle);
    }
    
    /**
     * Cleans up the resources used by the W3i SDK library. Call this during the finishing activity.
     */
    public static void release() {
        // release is idempotent, because a second call finds instance null. After it, every
        // guarded call throws until initialize runs again.
        if (instance != null) {
            instance.publisher.release();
            instance = null;
        }
    }
}
