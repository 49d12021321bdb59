/*
 * Bridges Unity script calls to the W3i offer wall and connect classes, and sends their results
 * back to Unity. The constructor caches reflection handles for UnityPlayer. Each public action
 * posts its work to the UI thread of the current activity. Results reach the "W3iAndroidManager"
 * game object through UnitySendMessage, either as "1"/"0" flags or as JSON strings. init must come
 * first, because it creates the publisher and connect objects that every other action checks for
 * null before using.
 */
package com.ixsafen;

import android.app.Activity;
import android.util.Log;

import com.w3i.advertiser.W3iConnect;
import com.w3i.offerwall.DialogInputs;
import com.w3i.offerwall.W3iClickListener;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.listeners.ResponseListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class W3iPlugin implements W3iCurrencyListener, W3iClickListener
{
	private static W3iPlugin _instance;
	private W3iPublisher w3iInstance;
	private W3iConnect _connect;
	
	/**
	 * Returns the same instance on every call, creating it on first use.
	 */
	public static W3iPlugin instance()
	{
		if( _instance == null )
			_instance = new W3iPlugin();
		return _instance;
	}
	
	
	/**
	 * Each lookup depends on the one before it. If the class is missing, all three handles stay
	 * null; if only the field is missing, the method handle also stays null. getActivity and
	 * UnitySendMessage both check these handles.
	 */
	public W3iPlugin()
	{
		// cache our Unity jar connectivity reflection info
		try
		{
			_unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
			_unityPlayerActivityField = _unityPlayerClass.getField( "currentActivity" );
			_unitySendMessageMethod = _unityPlayerClass.getMethod( "UnitySendMessage", String.class, String.class, String.class );
		}
		catch( ClassNotFoundException e )
		{
			Log.i( "Prime31", "could not find UnityPlayer class: " + e.getMessage() );
		}
		catch( NoSuchFieldException e )
		{
			Log.i( "Prime31", "could not find currentActivity field: " + e.getMessage() );
		}
		catch( Exception e )
		{
			Log.i( "Prime31", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage() );
		}
	}
		
	
	/**
	 * Fallback returned by getActivity when the currentActivity field was not found or could not
	 * be read.
	 */
	public Activity _activity;
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	
	
	private Activity getActivity()
	{
		if( _unityPlayerActivityField != null )
		{
			try
			{
				// currentActivity is static, so the object argument passed to Field.get is
				// ignored.
				return (Activity)_unityPlayerActivityField.get( _unityPlayerClass );
			}
			catch( Exception e )
			{
				Log.i( "Prime31", "error getting currentActivity: " + e.getMessage() );
			}
		}
		
		// fallback to the set activity
		return _activity;
	}
	
	
	/**
	 * sends a UnitySendMessage with the given params if the UnitySendMessage reflection method was found
	 */
	private void UnitySendMessage( String gameObject, String methodName, String message )
	{
		if( _unitySendMessageMethod != null )
		{
			try
			{
				// The receiver is null because UnitySendMessage is a static method.
				_unitySendMessageMethod.invoke( null, gameObject, methodName, message );
			}
			catch( IllegalArgumentException e )
			{
				Log.i( "Prime31", "could not find UnitySendMessage method: " + e.getMessage() );
			}
			catch( IllegalAccessException e )
			{
				Log.i( "Prime31", "could not find UnitySendMessage method: " + e.getMessage() );
			}
			catch( InvocationTargetException e )
			{
				Log.i( "Prime31", "could not find UnitySendMessage method: " + e.getMessage() );
			}
		}
		else
		{
			// Without the reflected method, the message is only written to the log.
			Log.i( "Prime31", "UnitySendMessage: " + gameObject + ", " + methodName + ", " + message );
		}
	}
	
	
	/**
	 * Both objects are built inside the UI-thread runnable. Until that runnable has run, _connect
	 * and w3iInstance are null and the other actions do nothing.
	 */
	public void init( final int appId, final String publisherId, final String appDisplayName, final String appPackageName, final boolean enableLogging )
	{
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				_connect = new W3iConnect( getActivity() );
				_connect.appWasRun( appId );

				w3iInstance = new W3iPublisher( getActivity(), appId, appDisplayName, 
						appPackageName, publisherId );
				w3iInstance.enableLogging( enableLogging );
				w3iInstance.createSession();
			}
		});
	}
	
	
	// Features concerning the Featured Offer	
	public void cacheFeaturedOffer()
	{
		// This check runs on the calling thread before anything is posted. A call made before
		// init's runnable has finished is dropped silently.
		if( w3iInstance != null )
		{
			getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					w3iInstance.getAndCacheFeaturedOffer( getActivity(), new ResponseListener()
					{
						public void onComplete( boolean success )
						{
							// The listener's success flag becomes "1" or "0" for Unity.
							UnitySendMessage( "W3iAndroidManager", "featuredOfferDidLoad", (success) ? "1" : "0" );
						}
					});
				}
			});
		}
	}
	
	
	public void showFeaturedOffer()
	{
		if( w3iInstance != null )
		{
			getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					w3iInstance.showCachedFeaturedOffer( getActivity() );
				}
			});
		}
	}
	
	
	// Features concerning the Balances	
	public void cacheAvailableBalances()
	{
		if( w3iInstance != null )
		{
			getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					w3iInstance.getAvailableBalances( getActivity(), new ResponseListener()
					{
						public void onComplete( boolean success )
						{
							UnitySendMessage( "W3iAndroidManager", "balancesDidLoad", (success) ? "1" : "0" );
						}
					});
				}
			});
		}
	}
	
	
	/**
	 * The transferred balances become a JSON array, one object per balance with amount,
	 * displayName, externalCurrencyId and id. For example, two balances give "[{...},{...}]". A
	 * balance whose object fails to build is logged and left out.
	 */
	public void transferBalances( final boolean showDialogIfEmpty )
	{
		if( w3iInstance != null )
		{
			getActivity().runOnUiThread( new Runnable()
			{
				public void run()
				{
					List<Balance> balances = w3iInstance.transferBalances( getActivity(), showDialogIfEmpty );
					
					if( balances != null && balances.size() > 0 )
					{
						JSONArray json = new JSONArray();
						for( Balance b : balances )
						{
							try
							{
								JSONObject jsonObject = new JSONObject();
								jsonObject.put( "amount", b.getAmount() );
								jsonObject.put( "displayName", b.getDisplayName() );
								jsonObject.put( "externalCurrencyId", b.getExternalCurrencyId() );
								jsonObject.put( "id", b.getId() );
								
								json.put( jsonObject );
							} 
							catch( JSONException e )
							{
								Log.i( "Prime31", "failed to create JSONObject from balance: " + e.getMessage() );
							}
						}
						
						UnitySendMessage( "W3iAndroidManager", "onTransferBalances", json.toString() );
					}
					else
					{
						// A null or empty list sends an empty string rather than "[]".
						UnitySendMessage( "W3iAndroidManager", "onTransferBalances", "" );
					}
				}
			});
		}
	}
	
	
	public void redeemCurrency()
	{
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				// This null check runs on the UI thread, after any init runnable queued earlier.
				if( w3iInstance != null )
					w3iInstance.redeemCurrency( getActivity(), W3iPlugin.this );
			}
		});
	}
	
	
	// Actions
	public void showOfferWall()
	{
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( w3iInstance != null )
					w3iInstance.showOfferWall();
			}
		});
	}
	
	
	public void upgradeMyApp( String currencyName, int currencyAmount )
	{
		// The dialog inputs are built on the calling thread and captured by the runnable.
		DialogInputs inputs = new DialogInputs();
		inputs.setCurrencyName( currencyName );
		inputs.setCurrencyAmount( currencyAmount );
		
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( w3iInstance != null )
					w3iInstance.upgradeMyApp( getActivity(), inputs, W3iPlugin.this );
			}
		});
	}
	
	
	public void rateMyApp( String currencyName, int currencyAmount )
	{
		DialogInputs inputs = new DialogInputs();
		inputs.setCurrencyName( currencyName );
		inputs.setCurrencyAmount( currencyAmount );
		
		//Pass in the desired currency info.
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( w3iInstance != null )
					w3iInstance.rateMyApp( getActivity(), inputs, W3iPlugin.this );
			}
		});
	}

	public void actionTaken( int conversionId )
	{
		getActivity().runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( _connect != null )
				{
					// _connect is only set by init, so actions taken before init are not reported.
					_connect.actionTaken( conversionId );
				}
			}
		});
	}



	@Override
	public void onRedeem( List<Balance> balances )
	{
		// Builds the same per-balance JSON as transferBalances, but always sends it. An empty list
		// arrives in Unity as "[]".
		JSONArray json = new JSONArray();
		for( Balance b : balances )
		{
			try
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put( "amount", b.getAmount() );
				jsonObject.put( "displayName", b.getDisplayName() );
				jsonObject.put( "externalCurrencyId", b.getExternalCurrencyId() );
				jsonObject.put( "id", b.getId() );
				
				json.put( jsonObject );
			} 
			catch( JSONException e )
			{
				Log.i( "Prime31", "failed to create JSONObject from balance: " + e.getMessage() );
			}
		}
		
		UnitySendMessage( "W3iAndroidManager", "onRedeem", json.toString() );
	}


	@Override
	public void onClick( boolean userPerformedAction )
	{
		// Reports whether the user acted as "1" or "0".
		UnitySendMessage( "W3iAndroidManager", "userPerformedAction", (userPerformedAction) ? "1" : "0" );
	}
	
}
