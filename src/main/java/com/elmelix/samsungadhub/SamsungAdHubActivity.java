/*
 * Wraps an ad library for the host app. A lazily created singleton finds the current Activity: it
 * first reads a static currentActivity field from UnityPlayer by reflection, and falls back to
 * m_CurrentActivity. initAdHub must be called first. It posts UI-thread work that adds a
 * full-screen layout holding a banner view and creates an interstitial, and that work sets the
 * flags that showBannerAd and showInterstitialAd check before acting. Those flags are set only
 * when the posted work runs, so show calls made before then log and return.
 */
package com.elmelix.samsungadhub;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.sec.android.ad.AdHubInterstitial;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdInterstitialListener;
import com.sec.android.ad.info.AdSize;

import java.lang.reflect.Field;

public class SamsungAdHubActivity
{
	/**
	 * This is the fallback activity, used when the reflected field is missing or reading it
	 * throws. It is never assigned in this class.
	 */
	public static Activity m_CurrentActivity;

	/**
	 * instance() fills these on its first call. Both stay null if the class lookup fails, and the
	 * field stays null if only the field lookup fails.
	 */
	private static Field m_CurrentActivityFieldUnityPlayer;
	private static Class<?> m_ClassUnityPlayer;

	private Activity getCurrentActivity()
	{
		if (m_CurrentActivityFieldUnityPlayer != null)
		{
			// The field is static, so Field.get ignores its object argument. Any exception here
			// falls through to the fallback.
			try { return (Activity)m_CurrentActivityFieldUnityPlayer.get(m_ClassUnityPlayer); }
			catch (Exception e)
			{
				if (bVerbose)
				{
					Log.d("SamsungAdHubActivity", "AdHub no activity!");
				}
			}
		}

		return m_CurrentActivity;
	}

	public static SamsungAdHubActivity m_Instance = null;

	public static SamsungAdHubActivity instance()
	{
		// The reflection lookup runs only alongside creating the instance. A failed lookup is
		// logged, but an instance is still returned and it relies on m_CurrentActivity.
		if (m_Instance == null)
		{
			try
			{
				m_ClassUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
				m_CurrentActivityFieldUnityPlayer = m_ClassUnityPlayer.getField("currentActivity");
			}
			catch (NoSuchFieldException e)
			{
				Log.d("SamsungAdHubActivity", "No field found for unity player!");
			}
			catch (ClassNotFoundException e)
			{
				Log.d("SamsungAdHubActivity", "Unity player class not found!");
			}
			catch (Exception e)
			{
				Log.d("SamsungAdHubActivity", "Generic exception on instance setup!");
			}

			m_Instance = new SamsungAdHubActivity();
		}

		return m_Instance;
	}

	private AdHubView adhubView = null;
	private AdHubInterstitial adhubInterstitial = null;
	private boolean bAdHubActive = false;
	private boolean bADActive = false;
	private boolean bInterADActive = false;
	/**
	 * Defaults to true, so messages logged before initAdHub are shown. The first initAdHub call
	 * overwrites it with its verbose argument.
	 */
	private boolean bVerbose = true;

	public void initAdHub(final String bannerAdID, final String interstitialAdID, final int BannerLocation, final int BannerType, boolean verbose)
	{
		// Second and later calls are ignored, so the IDs, location and type from the first call
		// cannot be changed.
		if (bAdHubActive)
		{
			if (bVerbose)
			{
				Log.d("SamsungAdHubActivity", "AdHub already initialised!");
			}

			return;
		}
		
		bVerbose = verbose;

		if (bVerbose)
		{
			Log.d("SamsungAdHubActivity", "initAdHub: " + bannerAdID + " " + interstitialAdID);
		}

		// This is set before the posted UI work runs, so a repeat call made before that work
		// finishes is still rejected.
		bAdHubActive = true;

		getCurrentActivity().runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				LinearLayout layout = new LinearLayout(getCurrentActivity());
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// BannerLocation 0 pins the banner to the bottom centre. Any other value, such as
				// 1, pins it to the top centre.
				if (BannerLocation == 0)
					layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
				else
					layout.setGravity(Gravity.TOP | Gravity.CENTER);

				adhubView = new AdHubView(getCurrentActivity());
				layout.addView(adhubView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// The layout fills the parent so that its gravity can place the wrap-content
				// banner at an edge, above the existing content.
				getCurrentActivity().addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				if (adhubView != null)
				{
					// A null or empty banner ID leaves the view added but not initialised, with
					// bADActive false, so showBannerAd returns early.
					if (bannerAdID != null && !bannerAdID.contentEquals(""))
					{
						Log.d("SamsungAdHubActivity", "adhubView init");
						switch (BannerType)
						{
							case 0: // SMALL
								adhubView.init(getCurrentActivity(), bannerAdID, AdSize.BANNER);
								break;
							case 1: // 300x250
								adhubView.init(getCurrentActivity(), bannerAdID, AdSize.TABLET_300x250);
								break;
							case 2: // MED
								adhubView.init(getCurrentActivity(), bannerAdID, AdSize.TABLET_480x60);
								break;
							case 3: // LARGE
								adhubView.init(getCurrentActivity(), bannerAdID, AdSize.TABLET_728x90);
								break;
						}
						bADActive = true;
					}
					else
					{
						Log.d("SamsungAdHubActivity", "adhubView init - null inventoryID");
					}
				}
				else
				{
					Log.d("SamsungAdHubActivity", "Didn't create adhubView");
				}

				// The interstitial is set up independently of the banner. Its listener only logs.
				if (interstitialAdID != null && !interstitialAdID.contentEquals(""))
				{
					Log.d("SamsungAdHubActivity", "adhubInterstitial init");

					adhubInterstitial = new AdHubInterstitial(getCurrentActivity(), interstitialAdID);
					adhubInterstitial.setListener(new AdInterstitialListener()
					{
						@Override
						public void onAdInterstitialReceived(AdHubInterstitial ad)
						{
							Log.d("SamsungAdHubActivity", "onAdInterstitialReceived called");
						}

						@Override
						public void onAdInterstitialFailed(AdHubInterstitial ad, Exception e)
						{
							Log.d("SamsungAdHubActivity", "onAdInterstitialFailed : " + e.toString());
						}

						@Override
						public void onAdInterstitialClosed(AdHubInterstitial ad)
						{
							Log.d("SamsungAdHubActivity", "onAdInterstitialClosed called");
						}
					});

					bInterADActive = true;
				}
				else
				{
					Log.d("SamsungAdHubActivity", "adhubInterstitial init - null inventoryID");
				}
			}
		});
	}

	public void showInterstitialAd(final boolean bVisible)
	{
		if (!bAdHubActive)
		{
			if (bVerbose)
			{
				Log.d("SamsungAdHubActivity", "AdHub not  initialised!");
			}

			return;
		}


		if (!bInterADActive) {
			if (bVerbose) {
				Log.d("SamsungAdHubActivity", "adInterstitialView showInterstitialAd - not initialised!");
			}

			return;
		}

		// A false argument does nothing, because no hide call is made for the interstitial.
		if (bVisible)
			this.adhubInterstitial.startAd();
	}

	public void showBannerAd(boolean bVisible)
	{
		if (!bAdHubActive)
		{
			if (bVerbose)
			{
				Log.d("SamsungAdHubActivity", "AdHub not  initialised!");
			}

			return;
		}

		if (!bADActive) {
			if (bVerbose) {
				Log.d("SamsungAdHubActivity", "adhubView showBannerAd - not initialised!");
			}

			return;
		}

		if (adhubView != null)
		{
			if (bVisible)
			{
				if (bVerbose)
				{
					Log.d("SamsungAdHubActivity", "adhubView startBannerAd");
				}

				adhubView.startAd();

				// View changes are posted to the UI thread, while startAd runs on the caller's
				// thread.
				getCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						adhubView.setVisibility(View.VISIBLE);
					}
				});
			}
			else
			{
				if (bVerbose)
				{
					Log.d("SamsungAdHubActivity", "adhubView stopBannerAd");
				}

				// stopAd is paired with GONE, so the hidden banner also stops taking up layout
				// space.
				adhubView.stopAd();

				getCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						adhubView.setVisibility(View.GONE);
					}
				});
			}
		}
	}
}
