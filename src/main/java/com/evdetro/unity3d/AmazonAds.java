/*
 * Lets Unity code register an Amazon ads app key and show or hide a single banner along the bottom
 * of the Unity activity. The constructor looks up UnityPlayer's currentActivity field and
 * UnitySendMessage method by reflection. getActivity reads that field on every call, and falls
 * back to the static _activity when the lookup failed. Init and ShowBanner post their work with
 * runOnUiThread. m_adLayout is the shared state that records whether a banner currently exists.
 */
package com.evdetro.unity3d;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AmazonAds {

	/**
	 * Lookup failures are only logged and leave the reflected members null, so getActivity then
	 * returns _activity and UnitySendMessage only logs.
	 */
	public AmazonAds() {
		try {
		
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");

			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			// Matches a static method taking three Strings, which is why it is later invoked with
			// a null receiver.
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", new Class[] { String.class, String.class, String.class });
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
		} catch (NoSuchFieldException e) {
			Log.i(TAG, "could not find currentActivity field: " + e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
		}
	}
	
	//Private members
	private Class _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	/**
	 * The one banner being shown. It is set on show and cleared on hide, both on the UI thread,
	 * and stays null while nothing is shown.
	 */
	private AdLayout m_adLayout;

	/**
	 * Returned by getActivity only when the currentActivity field could not be found or read.
	 */
	public static Activity _activity;

	protected static final String TAG = "RRG";
    
    private static AmazonAds _instance = null;
    
    /**
     * The first caller creates the shared instance, and later calls return that same object.
     */
    public static AmazonAds instance() {
    	if ( _instance == null ){
    		_instance = new AmazonAds();
    	}
    	return _instance;
    }
    
    /**
     * Registration runs on the UI thread, and bDebug turns ad testing and ad logging on or off
     * together.
     */
    public void Init(final String appId, final boolean bDebug)
    {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
               
                AdRegistration.enableTesting(bDebug);
                AdRegistration.enableLogging(bDebug);
                
                AdRegistration.setAppKey(appId);
                
            }
        });
    	
    }
    
    /**
     * Matches names case-insensitively, so "ad_320x50" gives SIZE_320x50. An unknown name such as
     * "banner" is logged and falls back to SIZE_600x90.
     */
    private AdSize CheckSize(String sizeName)
    {
    	if ( sizeName.equalsIgnoreCase("Ad_300x50"))
    	{
    		return AdSize.SIZE_300x50;
    	}
    	else if ( sizeName.equalsIgnoreCase("Ad_320x50"))
    	{
    		return AdSize.SIZE_320x50;
    	}
    	else if ( sizeName.equalsIgnoreCase("Ad_300x250"))
    	{
    		return AdSize.SIZE_300x250;
    	}
    	else if ( sizeName.equalsIgnoreCase("Ad_600x90"))
    	{
    		return AdSize.SIZE_600x90;
    	}
    	else if ( sizeName.equalsIgnoreCase("Ad_728x90"))
    	{
    		return AdSize.SIZE_728x90;
    	}
    	else if ( sizeName.equalsIgnoreCase("Ad_1024x50"))
    	{
    		return AdSize.SIZE_1024x50;
    	}
    	else if ( sizeName.equalsIgnoreCase("auto"))
    	{
    		return AdSize.SIZE_AUTO;
    	}
    	else
    	{
    		Log.e(TAG, "AmazonAds ; Passed in invalid size string: " + sizeName );
    		return AdSize.SIZE_600x90;
    	}
    }
    
    public void ShowBanner(final boolean bShow, final String sizeString)
    {
    	// The check runs on the caller's thread while m_adLayout is only set later on the UI
    	// thread, so two quick show calls can both pass it; the UI thread checks again.
    	if ( bShow && (m_adLayout != null) )
    	{
    		Log.e(TAG, "AmazonAds: trying to show ad when already one showing!");
    		return;
    	}
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if ( bShow)
            	{
	                if ( m_adLayout != null )
	                	return;
	                AdSize as = CheckSize(sizeString);
	                
	                m_adLayout = new AdLayout(getActivity(), as);
	                // Converts the ad width from dp to pixels, so 320 dp at density 2.0 becomes
	                // 640 px. Height wraps the content, and the banner is centred at the bottom.
	                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, as.getWidth(), UnityPlayer.currentActivity.getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	                m_adLayout.setLayoutParams(lp);
	                
	                // The ad request is sent with default targeting options before the view is
	                // added to the activity.
	                m_adLayout.loadAd(new AdTargetingOptions());

	                getActivity().addContentView(m_adLayout, lp);
            	}
            	else
            	{
            		if ( m_adLayout != null )
            		{
	            		// Hiding removes the banner from the parent addContentView attached it to,
	            		// destroys it, and nulls the field so a later show can create a new one.
	            		// Hiding when no banner exists does nothing.
	            		ViewGroup vg = (ViewGroup)m_adLayout.getParent();
	            		vg.removeView(m_adLayout);
	            		m_adLayout.destroy();
	            		m_adLayout = null;
            		}
            	}
            }
        });
    }
	
	protected Activity getActivity() {
		Activity retVal;
		
		if (_unityPlayerActivityField != null) {
			try {
				// currentActivity is static, so the object passed to get is ignored. A null result
				// is returned as is, without falling back to _activity.
				retVal = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);

				if (retVal == null) {
					Log.e(TAG, "Something has gone terribly wrong. The Unity Activity does not exist. This could be due to a low memory situation");
				}
				
				return retVal;
			} catch (Exception e) {
				Log.i(TAG, "error getting currentActivity: " + e.getMessage());
			}
		}
	
		
		return _activity;
	}
	
	protected void UnitySendMessage(String gameObject, String methodName, String message) {

		// A null message is sent as an empty string.
		if (message == null) {
			message = "";
		}
		
		if (_unitySendMessageMethod != null) {
			try {
				_unitySendMessageMethod.invoke(null, gameObject, methodName, message);
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			}
		} else {
			Log.i(TAG, "UnitySendMessage: " + gameObject + ", " + methodName + ", " + message);
		}
	}	
}
