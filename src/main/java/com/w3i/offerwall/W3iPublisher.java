package com.w3i.offerwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Faceprovider for all the public methods
 * Routes the public calls to respective managers to get the job done.
 * @exclude
 */
public class W3iPublisher {

    /**
     * These codes are passed to W3iClickListenerV2 callbacks so that one listener can tell the
     * rate dialog from the upgrade dialog.
     */
    public static final int ACTION_RATE_APP = 100;
    public static final int ACTION_UPGRADE_APP = 101;


    /**
     * Implements the ApplicationInputs object
     * @param context
     * @param inputs
     */
    public W3iPublisher(Context context, ApplicationInputs inputs) {
        // Inputs are checked here, and the other fields are checked in initialize. This
        // constructor never creates a session.
        if (inputs == null) {
            String errorMessage = "Inputs cannot be null in W3iPublisher.intialize().";
            Log.e(errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }
        
        initialize(context, inputs.getAppId(), inputs.getApplicationName(), inputs.getPackageName(),
            inputs.getPublisherUserId(), false);
    }
    
    /**
     * to basic initialization
     * @param context
     * @param applicationName
     * @param applicationId
     * @param publisherUserId
     * @param packageName
     */
    public W3iPublisher(Context context, int applicationId, String applicationName, 
            String packageName, String publisherUserId) {
        // Unlike the ApplicationInputs constructor, this one starts a session immediately after
        // storing the inputs.
        initialize(context, applicationId, applicationName, packageName, publisherUserId, true);
    }

    /**
     * to basic initialization
     * @param context
     * @param applicationName
     * @param applicationId
     * @param publisherUserId
     * @param packageName
     * @param willCallCreateSession
     */
    private void initialize(Context context, int applicationId, String applicationName, 
    		String packageName, String publisherUserId, boolean willCallCreateSession) {
    	
    	//Check for the valid input values
    	if(context == null){
    		// Validation is done before any shared state is written, so a rejected call leaves the
    		// earlier configuration untouched.
    		String errorMessage = "Context cannot be null in W3iPublisher.intialize().";
    		Log.e(errorMessage);
    		throw new IllegalArgumentException(errorMessage);
    	}
    	//if the application name is null, set the default to empty..
    	if(applicationName == null)
    		applicationName = "";
    	//if publishers user id is null, set it to empty..
    	if(publisherUserId == null)
    		publisherUserId = "";
    	//if application id is not valid from the user..throw exception..
    	if(applicationId <= 0){
    		// Zero and negative ids are rejected. For example, 0 produces "0 is not a valid
    		// application id."
    		String errorMessage = applicationId
                + " is not a valid application id.";
    		Log.e(errorMessage);
    		throw new IllegalArgumentException(errorMessage);
    	}
    	//if package name is not accurate, throw exception..
    	if(packageName == null || packageName.trim().equals("")){
    		// A whitespace-only name such as " " counts as empty because of the trim.
    		String errorMessage = "Package name cannot be empty or null.";
			Log.e(errorMessage);
			throw new IllegalArgumentException(errorMessage);
    	}

        //set all the details to publishers shared data manager
        PublisherSharedDataManager.setContext(context.getApplicationContext());
        PublisherSharedDataManager.setAppId(applicationId);
        PublisherSharedDataManager.setApplicationName(applicationName);
        PublisherSharedDataManager.setPublisherUserId(publisherUserId);
        PublisherSharedDataManager.setPackageName(packageName);

        //initialze the shared prefrence manager.
        new SharedPreferenceManager(context);
        
        // Creates the session
        if (willCallCreateSession) {
            // This runs last, so the session request already sees the stored app id, name and
            // package.
            createSession();
        }
    }

	/**
	 * To set the logging for the SDK.
	 * Routes the call to the Common/Log to init the log.
	 * @param isEnabled - if set to true, logging would be enabled, if set to false, will be disabled.
	 */
	public void enableLogging(boolean isEnabled) {
		// set the logging appropriate to the param passed..
		Log.enableLogging(isEnabled);
	}

    /**
	 * To show the offerwall to the user.
	 * Routes the call to the managers to get the job done.
	 */
	public void showOfferWall(){
        // These lines are logged on every offerwall open.
        Log.d("SDK version: 1.1.2");
        Log.d("Sub Id: SUB_ID_PLACEHOLDER");

    	try {
    		// This uses the stored application context, not the caller's context. Any failure is
    		// logged and swallowed, never thrown to the caller.
    		Context context = PublisherSharedDataManager.getContext();
			new ActivityManager().startOfferwallActivity(context);
			Log.d("In W3iPublisher: Showing OfferWall");
    	} catch (Exception e) {
    		Log.e("There was an unexpected exception while showing the OfferWall.", e);
    	}

    }

	/**
	 * Show AFPP Web Offerwall
	 */
	public void showWebOfferwall() {
		try{
			// Without a session there is no id to append, so nothing is opened and only a debug
			// line is logged.
			if(SessionManager.hasSession()){		
				// form the web offerwall url
				String url = Constants.WEB_OFFERWALL_URL_AFPP + SessionManager.getSessionId();
				
				Context context = PublisherSharedDataManager.getContext();
				new ActivityManager().startWebOfferwallActivity(context, url);
				
		    	Log.d("In W3iPublisher: Showing AFPP Web OfferWall");
			}else{
		    	Log.d("In W3iPublisher: Cannot show AFPP Web Offerwall - No Session");
			}
		}catch(Exception e){
	    	Log.e("W3iPublisher: Exception caught while showing AFPP Web Offerwall", e);
		}
	}
	
	/**
	 * Show MAAP Web Offerwall
	 */
	public void showMAPPWebOfferwall() {
		try{
			if(SessionManager.hasSession()){
				// form the web offerwall url
				String url = Constants.WEB_OFFERWALL_URL_MAAP + SessionManager.getSessionId();
				
				Context context = PublisherSharedDataManager.getContext();
				new ActivityManager().startWebOfferwallActivity(context, url);
				
		    	Log.d("In W3iPublisher: Showing MAAP Web OfferWall");
			}else{
		    	Log.d("In W3iPublisher: Cannot show MAAP Web Offerwall - No Session");
			}
		}catch(Exception e){
	    	Log.e("W3iPublisher: Exception caught while showing MAAP Web Offerwall", e);
		}
	}
	
	/**
	 * To relase all the services and managers initialized
	 * Routes the call th management service and release all..
	 */
	public void release(){
		// Failures during release are logged and not rethrown. PublisherManager therefore still
		// clears its instance.
		try{
			// Get the instance of the GetManagementService 
			// and the call the release to cleanup all the services..
			ManagementService.getInstance().release();
        } catch (Exception e) {
	    	Log.e("W3iPublisher: Exception caught while releasing the managers", e);
        }

	}

	/**
	 * to rate my app in android market.
	 * @param context
	 * @param clickListener
	 * @param dialogInputs
	 */
	public void rateMyApp(Activity context, DialogInputs dialogInputs, W3iClickListenerBase clickListener) {
		try{
			//get the package name and application name
	    	String packageName = PublisherSharedDataManager.getPackageName();
	    	String applicationName = PublisherSharedDataManager.getApplicationName();

	    	//throw exception if the package name is not accurate or doesn't exist
	    	if(packageName == null || packageName.trim().equals(""))
	    		throw new NullPointerException("Package name cannot be empty or null in dialog inputs.");
	    	
	    	// With a null currency name, the title reads "Currency" and the body reads "currency".
	    	// A non-null name is used unchanged in both.
	    	String currencyTitleName = dialogInputs.getCurrencyName() == null ? "Currency" : dialogInputs.getCurrencyName();
	    	String currencyLCName = dialogInputs.getCurrencyName() == null ? "currency" : dialogInputs.getCurrencyName();

	    	String titleMessage = "Earn FREE " + currencyTitleName;
	    	// Only null falls back to "this app" here, so an empty name produces "If you like ,
	    	// please rate". The upgrade path also treats a blank name as missing.
	    	applicationName = applicationName == null ? "this app" : applicationName;
	    	// An amount of 0 prints "free". For example, 50 with "Gems" gives "please rate it and
	    	// earn 50 Gems."
	    	String userMessage = "If you like " + applicationName + ", please rate it and earn " + 
	    							(dialogInputs.getCurrencyAmount() == 0 ? "free" : dialogInputs.getCurrencyAmount()) + " " + 
	    							currencyLCName + ".";

			//finally..show rate alert
			showRateUpgradeDialog(context, dialogInputs.getIcon(), packageName, titleMessage, userMessage, 
					"Rate", clickListener, ACTION_RATE_APP);
        } catch (Exception e) {
            Log.e("W3iPublisher: Exception caught in rateMyApp()", e);
        }

	}

	/**
	 * to upgrade my app in android market..
	 * @param context
	 * @param clickListener
	 * @param dialogInputs
	 */
	public void upgradeMyApp(Activity context, DialogInputs dialogInputs, W3iClickListenerBase clickListener) {
        try {
            //get the package name and application name
            String packageName = PublisherSharedDataManager.getPackageName();
            String applicationName = PublisherSharedDataManager.getApplicationName();
			
            //throw exception if the package name is not accurate or doesn't exist
            if(packageName == null || packageName.trim().equals("")) {
                throw new NullPointerException("Package name cannot be empty or null in dialog inputs.");
            }

        	String currencyTitleName = dialogInputs.getCurrencyName() == null ? "Currency" : dialogInputs.getCurrencyName();
        	String currencyLCName = dialogInputs.getCurrencyName() == null ? "currency" : dialogInputs.getCurrencyName();

        	String titleMessage = "Earn FREE " + currencyTitleName;
        	// Unlike rateMyApp, blank names fall back to "this app" here as well.
        	applicationName = (applicationName == null || applicationName.trim().equals("")) ? "this app" : applicationName;
        	String userMessage = "Enable automatic updating of " + applicationName + " at Android Market and earn " + 
									(dialogInputs.getCurrencyAmount() == 0 ? "free" : dialogInputs.getCurrencyAmount()) + " " + 
									currencyLCName + ".";

			//finallt show upgrade rate dialog
			showRateUpgradeDialog(context, dialogInputs.getIcon(), packageName, titleMessage, userMessage, 
					"Upgrade", clickListener, ACTION_UPGRADE_APP);
        } catch (Exception e) {
            Log.e("W3iPublisher: Exception caught in upgradeMyApp()", e);
        }
	}

	/**
	 * to show rate upgrade dialog with the ok and close button listeners attached.
	 * @param context
	 * @param drawable
	 * @param packageName
	 * @param titleMessage
	 * @param userMessage
	 * @param buttonText
	 */
	private static void showRateUpgradeDialog(final Activity context, 
			Drawable drawable, final String packageName, String titleMessage, String userMessage, String buttonText, 
			final W3iClickListenerBase clickListener, int action){
    	// When the device is offline, no dialog is shown and the listener is never called.
    	try{
    		//check for the connectivity before showing the dialog
			if(NetworkConnectionManager.getInstance(context).isConnected()){
				//finally show the rate upgrade dialog.
				final Dialog urDialog = DialogManager.getInstance().showRateUpgradeDialog(context, 
					titleMessage, userMessage, buttonText, null);
				// The cast assumes DialogManager returns a MessageDialog. A ClassCastException
				// would be caught and logged below.
				final MessageDialog dialog = (MessageDialog)urDialog;

				 //Create and set the on ok and and on close click listeners..
				View.OnClickListener onOkClick = new View.OnClickListener() {
					public void onClick(View v) {
						//open market
						Intent rateMyAppIntent = new Intent(Intent.ACTION_VIEW);
						// The market URI opens the store page for the stored package name.
						rateMyAppIntent.setData(Uri.parse("market://details?id=" + packageName));
						// NEW_TASK is set so that the store opens as a separate task from the
						// caller's activity.
						rateMyAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
						//start the activity.
						context.startActivity(rateMyAppIntent);

						// call the callback to notify the user
						if (clickListener != null) {
								// Only the two known listener types are notified. Any other
								// W3iClickListenerBase subclass is silently ignored.
								if (clickListener instanceof W3iClickListener) {
									((W3iClickListener) clickListener).onClick(true);
								} else if (clickListener instanceof W3iClickListenerV2) {
									((W3iClickListenerV2) clickListener).onClick(action, true);
								}
						}

						if(dialog != null)
							dialog.dismiss();
					}
				};
	
				View.OnClickListener onClose = new View.OnClickListener() {
					public void onClick(View v) {
						// call the callback to notify the user
						if (clickListener != null) {
								// The close button reports false with the same action code that
								// the OK button would report as true.
								if (clickListener instanceof W3iClickListener) {
									((W3iClickListener) clickListener).onClick(false);
								} else if (clickListener instanceof W3iClickListenerV2) {
									((W3iClickListenerV2) clickListener).onClick(action, false);
								}
						}
						
						if(dialog != null)
							dialog.dismiss();
					}
				};
				
				//finally show the rate upgrade dialog.
				dialog.show();
				// The listeners are attached after show, so they only take effect once the dialog
				// is already displayed.
				dialog.setOnButtonClickListener(onOkClick);
				dialog.setOnCloseListener(onClose);
			}
    	}catch(Exception e){
    		Log.e("W3iPublisher: Exception caught in showRateUpgradeDialog()", e);
    	}
    }
    
    /**
     * Will show the featured offer.
     * @param activityContext
     */
    public void showFeaturedOffer(Activity activityContext){
    	try{
			// The NetworkConnectionManager checks for internet connectivity
            if(NetworkConnectionManager.getInstance(activityContext).isConnected()){
            	// call service to get featured offer.
		   		ServerRequestManager.getInstance().getFeaturedOffer(activityContext);
            }
            
    	}catch(Exception e){
    		Log.e("There was a problem calling GetFeaturedOffer", e);
    	}
    }

	/**
     * Redeems the currency, showing the earned currency messages.
     * @param context
     * @param currencyListener
     */
   public void redeemCurrency(Activity context, W3iListener currencyListener) {
	   redeemCurrency(context, currencyListener, true);
   }

	/**
	 * Fetches the balances and caches them.
	 * @param context
	 * @param responseListener
	 */
	public void getAvailableBalances(Context context, ResponseListener responseListener) {
		//check for the available balances..
		String availableDeviceBalances = new SharedPreferenceManager(context).loadRedeemBalance();
		RedeemDeviceBalanceResponseData availableBalanceResponse = 
			JsonParserFactory.getRedeemDeviceBalance(availableDeviceBalances);
		
		// if there was no previous balances. Fetch the balances from the server.
		if(availableBalanceResponse == null){
			Log.d("W3iPublisher.getAvailableBalances(): There are no stored balances. Running GetDeviceBalance call");
			ServerRequestManager.getInstance().getDeviceBalanceAndCache(context, responseListener);
		} else {
			// notify the publisher.. response is complete..
			if (responseListener != null) {
				// The listener reports true in both cases: immediately when cached data exists,
				// and otherwise after the server call.
				responseListener.onComplete(true);
			}
			Log.e("W3iPublisher.getAvailableBalances() -> There are balances already available. Please call W3iPublisher.transferBalances().");
		}
	}
	
	/**
	 * Returns the balances which were cached by the getAvailableBalances.
	 * Clears the cache after transferring the balance.
	 * 
	 * @param context
	 * @param showMessages - Set this to true to see the violation messages in a dialog provided by the SDK or
	 * set it to false and fetch violations from the balances.
	 * @return Balances if there are any, else returns and empty list
	 */
	public List<Balance> transferBalances(Context context, boolean showMessages) {
		List<Balance> balances = new ArrayList<Balance>();
		
		// Load the DeviceBalances and the RedeemDevice Balances to get the messages and balances.
		String availableDeviceBalances = new SharedPreferenceManager(context).loadBalances();
		String redeemDeviceData = new SharedPreferenceManager(context).loadRedeemBalance();
		GetDeviceBalanceResponseData availableBalanceResponse = JsonParserFactory.getAvailableDeviceBalance(availableDeviceBalances);
		RedeemDeviceBalanceResponseData redeemBalanceResponse = JsonParserFactory.getRedeemDeviceBalance(redeemDeviceData);
		
		// check the current balances and return them...
		if ((redeemBalanceResponse != null) && (availableBalanceResponse != null)) {
			if ((availableBalanceResponse.getBalances() != null) && (availableBalanceResponse.getBalances().size() > 0)) {
				Log.d("W3iPublisher.trasferBalance: There are balances to be redeemed");
				balances = availableBalanceResponse.getBalances();
				if(showMessages){
					DialogManager.getInstance().showMessagesDialog(context, 
										redeemBalanceResponse.getMessages(), redeemBalanceResponse.getViolations());
				}
			} else {
				Log.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
			}
		} else {
			// report if there are no balances to transferred..
			Log.d("W3iPublisher.trasferBalance: There are no balances to redeemed");
		}

		// reset the redeem balance and balance
		SharedPreferenceManager manager = new SharedPreferenceManager(context);
		// Both caches are cleared whatever was returned, so a second call returns an empty list
		// until new balances are fetched.
		manager.storeRedeemBalance(null);
		manager.storeBalances(null);
		
		return balances;
	}

	/**
	 * to show the cached featured offer.
	 * @param context
	 */
	public void showCachedFeaturedOffer(Context context) {
		GetFeaturedOfferResponseData featuredOffer = 
            PublisherSharedDataManager.getFeaturedOffer();
		// If nothing has been cached yet, for example when getAndCacheFeaturedOffer has not
		// finished, this does nothing.
		if(featuredOffer != null){
			DialogManager.getInstance().showFeaturedOfferDialog(context, featuredOffer);
		}
	}

    /**
     * redeemCurrency that allows control over the message boxes displayed when
     * currency is earned.
     * 
     * @param context Context in which to earn currency.
     * @param currencyListener Optional currency listener.
     * @param showToast Whether or not to display earned currency messages.
     */
    public void redeemCurrency(
        final Activity context,
        W3iListener currencyListener,
        boolean showToast
    ) {
    	try{
	    	// Get an instance of the network connection manager to catch the exceptions comming out of these..
		   	NetworkConnectionManager.getInstance(context);
		    	
		    // set the callback listener to publisher shared data..
		   	PublisherSharedDataManager.setCurrencyListener(currencyListener);
		   	
		   	//finally get the device balance, and this will process the call depending on the exisiting balances
		   	ServerRequestManager.getInstance().getDeviceBalance(context, currencyListener, showToast);

    	} catch (Exception e) {
    		Log.e("W3iPublisher: Exception caught in redeemCurrency()", e);
    	}
    }

	/**
	 * Creates a session
	 * @param listener  returns the session id
	 */
    public void createSession(W3iSessionListener listener) {

        try {
            SessionManager.createSession(listener);
        } catch (Exception e) {
            Log.e("W3iPublisher: Exception caught in createSession()", e);
        }
    }

    /**
     * Creates a session
     */
    public void createSession() {
        createSession(null);
    }

    /**
     * Ends the session
     */
    public void endSession() {

        try {
            SessionManager.endSession();
        } catch (Exception e) {
            Log.e("W3iPublisher: Exception caught in endSession()", e);
        }
    }
    
    /***
     * Returns the session id which can be used to track the transaction
     * @return sessionid
     */
    public long getSessionId () {
    	// -1 is the value that means there is no session.
    	return SessionManager.hasSession() ? SessionManager.getSessionId() : -1;
    }

    /**
	 * To cache the featured offer if it exists..
     * @param context
     * @param featuredAlertListener
     */
	public void getAndCacheFeaturedOffer(Context context, ResponseListener featuredAlertListener) {
		//set the response listener to PublisherSharedData manager
		PublisherSharedDataManager.setFeaturedAlertListener(featuredAlertListener);
		// This clears the show flag so the fetched offer is only cached, not displayed. Display is
		// then triggered later by showCachedFeaturedOffer.
		PublisherSharedDataManager.setShowFeaturedOfferDialog(false);

		// call the server to get the featured offer to cache.
		ServerRequestManager.getInstance().getFeaturedOffer(context);
	}
}
