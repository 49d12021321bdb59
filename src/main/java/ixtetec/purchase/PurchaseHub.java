/*
 * Starts a purchase by launching the activity that matches the configured service:provider value,
 * and keeps one static OnPurchase listener that the purchase activities read in finish to report
 * the outcome. The constructor sets that listener and the item's external id; doPurchase then logs
 * a start entry and starts the intent.
 */
package ixtetec.purchase;

import android.content.Context;
import android.content.Intent;

import ixtetec.env.Ixtetec;

import unnamed.AdRewardCallback;

public class PurchaseHub
{
	/**
	 * Static, so every purchase activity reports to the listener from the most recently
	 * constructed hub.
	 */
	private static OnPurchase listener = null;
	
	private int externalId = 0;
	
	public PurchaseHub(OnPurchase listener, int externalId)
	{
		PurchaseHub.listener = listener;
		this.externalId = externalId;
	}
	
	protected static OnPurchase getListener()
	{
		return listener;
	}

	public void doPurchase()
	{
		
		try
		{
			String provider = Ixtetec.getInstance().getString("service:provider");
			// With a null provider nothing is logged or started.
			if(provider != null)
			{
				// Logged with status "0" before any activity starts, even when the provider
				// matches none of the four branches below.
				AdRewardCallback.logPurchase(Integer.toString(externalId), "0");
				
				if("0".equals(provider))
				{
					Context context = Ixtetec.getInstance().getContext();
					Intent intent = new Intent(context, EzKTPurchase.class);
					
					intent.putExtra("SERVICE_KEY", Ixtetec.getInstance().getServiceCode());
					// The id travels as decimal text (42 becomes "42"), which the activities read
					// back with getString.
					intent.putExtra("EXTERNAL_ID", String.format("%d", externalId));
					intent.putExtra("USER_NO", Long.valueOf(Ixtetec.getInstance().getMDN()));
					intent.putExtra("CALLER_TYPE", 1);
					// NEW_TASK lets a non-activity context start the screen; CLEAR_TOP with
					// SINGLE_TOP reuses an instance already on top instead of stacking a second
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				else if("1".equals(provider))
				{
					Context context = Ixtetec.getInstance().getContext();
					Intent intent = new Intent(context, EzSKTPurchase.class);
					
					intent.putExtra("SERVICE_KEY", Ixtetec.getInstance().getServiceCode());
					intent.putExtra("EXTERNAL_ID", String.format("%d", externalId));
					intent.putExtra("USER_NO", Long.valueOf(Ixtetec.getInstance().getMDN()));
					intent.putExtra("CALLER_TYPE", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				else if("2".equals(provider))
				{
					Context context = Ixtetec.getInstance().getContext();
					Intent intent = new Intent(context, EzLGPurchase.class);
					
					intent.putExtra("SERVICE_KEY", Ixtetec.getInstance().getServiceCode());
					intent.putExtra("EXTERNAL_ID", String.format("%d", externalId));
					intent.putExtra("USER_NO", Long.valueOf(Ixtetec.getInstance().getMDN()));
					intent.putExtra("CALLER_TYPE", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				else if("3".equals(provider))
				{
					Context context = Ixtetec.getInstance().getContext();
					Intent intent = new Intent(context, EzGooglePurchase.class);
					
					intent.putExtra("SERVICE_KEY", Ixtetec.getInstance().getServiceCode());
					intent.putExtra("EXTERNAL_ID", String.format("%d", externalId));
					// This branch sends a fixed 0 as USER_NO instead of the device number.
					intent.putExtra("USER_NO", 0L);
					intent.putExtra("CALLER_TYPE", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
		catch(Exception e)
		{
			// Any exception is printed and swallowed, so the caller gets no signal and no purchase
			// screen opens for this attempt.
			e.printStackTrace();
		}

	}

}
