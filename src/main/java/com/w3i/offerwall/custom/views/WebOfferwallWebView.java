package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.interfaces.OnWebOfferwallEvent;
import com.w3i.offerwall.listeners.OnWebViewProgressChanged;
import com.w3i.offerwall.manager.ActivityManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * WebOfferwallWebView shows the offerwall url passed in.
 */
public class WebOfferwallWebView extends WebView
{

	private OnWebViewProgressChanged onProgressChanged;
	private String					offerwallUrl;

	/**
	 * Static: the listener last set through any instance is the one every instance's close and
	 * feedback schemes call.
	 */
	private static OnWebOfferwallEvent	listener;

	/**
	 * List of custom url that will be intercepted and not opened into the WebView
	 */
	private List<CustomUrlScheme>		customUrlSchemes;

	public WebOfferwallWebView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		init();
	}

	public WebOfferwallWebView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init();
	}

	public WebOfferwallWebView( Context context )
	{
		super( context );
		init();
	}

	private void init()
	{
		this.setWebViewClient( new CustomWebViewClient() );
		this.setWebChromeClient( new CustomChromeViewClient() );
		this.getSettings().setJavaScriptEnabled( true );
		setupCustomUrlSchemes();
	}

	/**
	 * setOfferwallUrl: sets the url of the offerwall and loads it.
	 * 
	 * @param offerwallUrl
	 *            is a valid offerwall url
	 */
	public void setOfferwallUrl( String offerwallUrl )
	{
		if ( offerwallUrl == null )
		{
			return;
		}

		if ( offerwallUrl.startsWith( "http://" ) || offerwallUrl.startsWith( "https://" ) )
		{
			this.offerwallUrl = offerwallUrl;
			loadOfferwall();
		}
	}

	public void setOnCloseOfferwall( OnWebOfferwallEvent listener )
	{
		WebOfferwallWebView.listener = listener;
	}

	public void setOnProgressChangedListener( OnWebViewProgressChanged listener )
	{
		this.onProgressChanged = listener;
	}

	/**
	 * Resuming runs the WebView's own onResume, then reloads the offerwall from scratch.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		loadOfferwall();
	}

	/**
	 * setupCustomUrlSchemes: Adds the CustomUrlSchemes to this WebView
	 */
	private void setupCustomUrlSchemes()
	{
		customUrlSchemes = new ArrayList<CustomUrlScheme>();
		customUrlSchemes.add( new CustomUrlScheme.Video() );
		customUrlSchemes.add( new CustomUrlScheme.Market() );
		customUrlSchemes.add( new CustomUrlScheme.MarketUrl() );
		customUrlSchemes.add( new CustomUrlScheme.GooglePlayUrl() );
		customUrlSchemes.add( new CustomUrlScheme.CloseOfferwall() );
		customUrlSchemes.add( new CustomUrlScheme.SendFeedback() );
	}
	
	/**
	 * This does more than report: when it returns true it has already navigated. Consecutive
	 * history entries with the same URL are skipped. Example: history [W, B, B, C] at index 3 goes
	 * back one step (2-3 = -1) to B; at index 2 it skips the duplicate B, and since the previous
	 * entry is the offerwall W, W is reloaded instead of stepped back to.
	 */
	@Override
	public boolean canGoBack()
	{
		boolean canGoBack = false;
		WebBackForwardList backForwardHistory =  copyBackForwardList();
		if ( backForwardHistory != null && backForwardHistory.getSize() > 0 )
		{
			int currentIndex = backForwardHistory.getCurrentIndex();
			
			// If we are at the offerwall url, no back available!
			if ( isMainOfferwallUrl( backForwardHistory.getCurrentItem().getUrl() ) )
			{
				return false;
			}
			// start to navigate back in the history from the current position
			for( int i = currentIndex; i > 0; i-- )
			{
				String currUrl = backForwardHistory.getItemAtIndex( i ).getUrl();
				String prevUrl = backForwardHistory.getItemAtIndex( i-1 ).getUrl();
				Log.d( "WebOfferwallView: currentUrl = " + currUrl + "; historyUrl = " + prevUrl );
				if ( !currUrl.equals( prevUrl ) )
				{
					canGoBack = true;
					// if after a step back we whould be in the offerwall URL 
					// then reloads the offerwall url
					if ( isMainOfferwallUrl( prevUrl ) )
					{
						loadOfferwall();
					}
					// else we go back to the first available url before
					// the current one
					else
					{
						// A negative offset moves backward by that many entries.
						goBackOrForward( (i-1)-currentIndex );
					}
					Log.d( "WebOfferwallView: different urls - going back " + ((i-1)-currentIndex) + " steps" );
					break;
				}
			}
		}
		
		return canGoBack;
	}
	/**
	 * isMainOfferwallUrl: return if the passed url is equal to the offerwall url we are showing
	 */
	private boolean isMainOfferwallUrl( String url )
	{
		return url.equals( offerwallUrl );
	}
	/**
	 * loadOfferwall: clears the view and loads the offerwall url
	 */
	private void loadOfferwall()
	{
		// The page is cleared before the load so the old content does not show while the new one
		// arrives.
		clearView();
		loadUrl( offerwallUrl );
		Log.d( "OfferwallUrl: " + offerwallUrl );
	}

	@Override
	public void destroy()
	{
		super.destroy();
	}

	/**
	 * CustomUrlScheme
	 */
	private interface CustomUrlScheme
	{
		public void doAction( String url, Context context );

		public String getUrlString();

		static class Video implements CustomUrlScheme
		{

			@Override
			public void doAction( String url, Context context )
			{
				MessageDialog dialog = new MessageDialog( context );
				dialog.setButtonText( "Dismiss" );
				dialog.setMessage( url );
				dialog.setTitle( getUrlString() );
				dialog.show();

			}

			@Override
			public String getUrlString()
			{
				return "video://";
			}

		}

		static class Market implements CustomUrlScheme
		{

			@Override
			public void doAction( String url, Context context )
			{
				new ActivityManager().moveToMarket( context, url );
			}

			@Override
			public String getUrlString()
			{
				return "market://";
			}

		}

		static class GooglePlayUrl implements CustomUrlScheme
		{
			@Override
			public void doAction( String url, Context context )
			{
				new ActivityManager().moveToMarket( context, url );
			}

			@Override
			public String getUrlString()
			{
				return "https://play.google.com/";
			}
		}

		static class MarketUrl implements CustomUrlScheme
		{
			@Override
			public void doAction( String url, Context context )
			{
				new ActivityManager().moveToMarket( context, url );
			}

			@Override
			public String getUrlString()
			{
				return "http://market.android.com/details?id=";
			}
		}

		static class CloseOfferwall implements CustomUrlScheme
		{

			@Override
			public void doAction( String url, Context context )
			{
				Log.w( "Should close the WebOFferwall" );
				if ( listener != null )
				{
					listener.closeOfferwall();
				}
			}

			@Override
			public String getUrlString()
			{
				return "w3i:dismissView";
			}

		}

		static class SendFeedback implements CustomUrlScheme
		{

			@Override
			public void doAction( String url, Context context )
			{
				Log.w( "Should send Feedback" );
				if ( listener != null )
				{
					listener.sendFeedback();
				}
			}

			@Override
			public String getUrlString()
			{
				return "w3i:sendFeedback";
			}

		}
	}

	/**
	 * CustomWebViewClient
	 */
	private class CustomWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			boolean consumed = false;

			try
			{
				Log.d( "CustomWebView url: " + url );
				try
				{
					URL urlObj = new URL( url );
					// If offerwallUrl is still null this throws MalformedURLException, which sends
					// the URL on to the scheme checks below.
					URL offerwallUrlObj = new URL( offerwallUrl );
					
					Log.d( "WebOfferwallHost: urlHost -> " + urlObj.getHost() + "\t offerwallHost -> " + offerwallUrlObj.getHost() );

					// Only the hosts are compared, so any scheme or path on the offerwall's host
					// stays inside the WebView.
					if ( urlObj.getHost().equals( offerwallUrlObj.getHost() ) )
					{
						//LoadUrl if we are inside the webUrl passed by the offerwall server
						consumed = false;
						return consumed;
					}
				}
				catch ( MalformedURLException e )
				{
					// not a valid URL!
				}

				// Matching is by substring, in the order set up in setupCustomUrlSchemes, and the
				// first match wins, so reordering that list changes which action runs.
				for ( CustomUrlScheme s : customUrlSchemes )
				{
					if ( url.contains( s.getUrlString() ) )
					{
						s.doAction( url, view.getContext() );
						consumed = true;
						break;
					}
				}

				// Offer click
				if ( !consumed )
				{
					// Any other URL counts as an offer click and is handed to the market handler
					// rather than loaded here.
					new ActivityManager().moveToMarket( view.getContext(), url );
					consumed = true;
				}
			}
			catch ( Exception e )
			{
				// If an exception is thrown before consumed is set, false is returned and the
				// WebView loads the URL itself.
				Log.e( "WebOfferwallWebView: Exception caught in shouldOverrideUrlLoading", e );
			}

			return consumed;
		}
	}

	private class CustomChromeViewClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged( WebView view, int newProgress )
		{
			// The base handler runs first, then progress is forwarded to the listener if one is
			// set.
			super.onProgressChanged( view, newProgress );
			if ( onProgressChanged != null )
			{
				onProgressChanged.progressChanged( view, newProgress );
			}
		}
	}
}
