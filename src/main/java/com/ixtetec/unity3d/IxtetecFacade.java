/*
 * Unity-facing calls reach the SDK on the main thread, either through the activity's runOnUiThread
 * or through a Handler on the main looper, and SDK results come back through the three listener
 * interfaces this object implements. The reward flow shares the m_adReward field: CheckForReward
 * creates and requests a reward only when none is pending, onRewardRequest either completes it or
 * drops it, and onRewardComplete drops it, so the next check can start a fresh cycle. Callback
 * payloads are pipe-separated strings whose success flag is 1 or 0.
 */
package com.ixtetec.unity3d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ixtetec.ad.AdHub;
import ixtetec.ad.AdPromote;
import ixtetec.ad.AdReward;
import ixtetec.ad.OnAdReward;
import ixtetec.env.Ixtetec;
import ixtetec.env.OnIxtetecLoaded;
import ixtetec.purchase.OnPurchase;
import ixtetec.purchase.PurchaseHub;

/**
 * Bridge for Unity that calls the Ixtetec SDK on the UI thread. Results go back to the Unity object
 * "IxtetecManager" through UnitySendMessage.
 */
public class IxtetecFacade implements OnIxtetecLoaded, OnAdReward, OnPurchase
{
	Activity	m_activity = null;
	Handler		m_handler = null;
	/**
	 * Pending reward cycle; it is non-null from CheckForReward until onRewardRequest finds no
	 * rewards or onRewardComplete runs, and while set it blocks new requests.
	 */
	AdReward	m_adReward = null;
	
	public IxtetecFacade(Activity currActivity, String in_key, int bTest)
	{
		m_activity = currActivity;

		Log.d( "Ixtetec", "Starting up..." );

		// Any positive bTest turns test mode on; zero or a negative value leaves test mode unset
		// here.
		if( bTest > 0 )
			Ixtetec.getInstance().setTestMode( true );
		
		// Main-looper handler used by PlaceBanner and PromoteShop to post their SDK calls.
		m_handler = new Handler( Looper.getMainLooper() );
		
		final String key = in_key;
		final OnIxtetecLoaded facade = this;
		
		// initial setting
		m_activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				Ixtetec.getInstance().init( m_activity, 
						key, facade, "com.unity3d.player.UnityPlayerProxyActivity" );			
			}
		} );
		
		// Runs at once on the constructor's thread, so onStart precedes init unless the
		// constructor itself runs on the UI thread.
		NotifyStart();
	}
		
	public void PlaceBanner() {
		// Resource ID 0 is passed through unchanged to promoteMain.
		PlaceBanner( 0 );
	}
	
	public void PlaceBanner(int resID)
	{
		Log.d( "Ixtetec", "adpromote_main" );

		final int in_resID = resID;
		m_handler.post( new Runnable() {
			@Override
			public void run() {
				// Any runtime exception from the SDK, including IllegalArgumentException, is
				// caught and discarded inside the posted task.
				try {
					AdPromote.getInstance().promoteMain( in_resID );					
				} catch( IllegalArgumentException e ) {
					
				} catch( RuntimeException e ) {
					
				}
			}
		} );
		
	}
	
	public void HideBanner() {
		m_activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				AdPromote.getInstance().promoteMainClose();					
			}
		} );
	}
	
	public void PromoteShop() {

		Log.d( "Ixtetec", "adpromote_shop" );
		
		m_handler.post( new Runnable() {
			@Override
			public void run() {
				try {
					AdPromote.getInstance().promoteShop();					
				} catch( IllegalArgumentException e ) {
					
				} catch( RuntimeException e ) {
					
				}
			}
		} );		
	}
	
	
	public void HideShop() {
		m_activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				AdPromote.getInstance().promoteShopClose();					
			}
		} );		
	}
	
	/**
	 * Runs on the caller's thread and checks the fixed shop tag rather than posting to the UI
	 * thread.
	 */
	public boolean IsPromoteShopOpen () {
		return AdPromote.getInstance().isPromoteOpened( "TAG_SHOP" );
	}
	
	public boolean IsPromoteOpen (String tag) {
		return AdPromote.getInstance().isPromoteOpened( tag );
	}
	
	public void HideAll()
	{
	}
	
	public void PurchaseItem(int itemCode)
	{
		final int in_itemCode = itemCode;
		final OnPurchase facade = this;
		m_activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				
				// A new hub is built for every purchase, with this object as listener, so the
				// result arrives in onPurchase.
				PurchaseHub hub = new PurchaseHub(facade, in_itemCode);
				String buffer = String.format( "Purchase Item %d", in_itemCode );
				Log.d( "Ixtetec", buffer );
				hub.doPurchase();				
			}
		} );
	}
	
	@Override
	public void onPurchase(boolean isSuccess, long transactionNo)
	{
		Log.d( "Ixtetec", "purchase_complete " + isSuccess + " , " + transactionNo );
		int success = 0;
		if( isSuccess == true ) success = 1;
		
		// Example: a successful purchase with transaction 42 sends "1|42".
		UnityPlayer.UnitySendMessage( "IxtetecManager", "onPurchaseComplete", success + "|" + transactionNo );
	}

	public void ShowOffers()
	{
		// Each call builds a new AdHub; any exception from launching it is printed and not
		// reported to Unity.
		final AdHub hub = new AdHub();
		m_activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				Log.d( "Ixtetec", "tapad" );
				
				try {
					hub.launchActiveFullAD(m_activity);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		} );
	}
	
	public void CheckForReward()
	{
		// Repeated calls while a reward cycle is pending do nothing.
		if( m_adReward == null )
		{
			m_adReward = new AdReward( this );
			m_adReward.requestReward();			
		}
	}
	
	public void NotifyStart()
	{
		Ixtetec.getInstance().onStart();
		
		
		Log.d( "Ixtetec", "ixtetec start" );
		
	}
	
	public void NotifyStop()
	{
		Ixtetec.getInstance().onStop();
	}

	// Ixtetec Facade Delegate
	@Override
	public void onIxtetecSuccess()
	{
		Log.d( "Ixtetec", "ixtetec load success" );
		UnityPlayer.UnitySendMessage( "IxtetecManager", "onIxtetecLoadSuccess", "" );		
	}

	@Override
	public void onIxtetecFail(String err)
	{
		// 파라미터로는 에러 메시지가 넘어옴
		Log.d( "Ixtetec", "ixtetec load fail" );
		UnityPlayer.UnitySendMessage( "IxtetecManager", "onIxtetecLoadFail", err );

	}	
	






	//////////////////////////////////////////////////////////////////
	// Reward
	@Override
	public void onRewardRequest(boolean isSuccess, int rewardCount,int rewardPoint)
	{
		
		String buffer = String.format( "onRewardRequest %b / %d / %d", isSuccess, rewardCount, rewardPoint );	
		Log.d( "Ixtetec", buffer );
		
		// Example: success with 3 rewards and 50 points sends "1|3|50"; any failure sends "0|0|0"
		// whatever the counts.
		UnityPlayer.UnitySendMessage( "IxtetecManager", "onRewardReceived", (isSuccess ? "1|" + rewardCount + "|" + rewardPoint : "0|0|0") );
		
		// rewardCount is checked even on failure; a positive count keeps m_adReward for
		// completeReward, otherwise clearing it lets a later CheckForReward request again.
		if(rewardCount > 0)
		{
			m_adReward.completeReward();
		}
		else
		{
			m_adReward = null;
		}
	}

	@Override
	public void onRewardComplete(boolean isSuccess)
	{
		Log.d( "Ixtetec", "onRewardComplete " + isSuccess );
		
		UnityPlayer.UnitySendMessage( "IxtetecManager", "onRewardComplete", (isSuccess?"1":"0") );
	
		if(isSuccess == false)
		{
			Log.i("REWARD", "" + isSuccess);
		}
		
		// Cleared whether or not completion succeeded, ending the cycle.
		m_adReward = null;
	}

}
