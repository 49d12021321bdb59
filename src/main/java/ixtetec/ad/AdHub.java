/*
 * Launches the currently active full-screen ad, named by Ixtetec configuration, on the given
 * activity. If the configuration is not loaded yet, it requests it and checks the flag set by its
 * own OnIxtetecLoaded callbacks before going on. The key "tnk" opens the TnkSession ad list and
 * "webview" opens an Ixtetec webview; other keys only produce the Flurry event.
 */
package ixtetec.ad;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.tnkfactory.ad.TnkSession;

import java.util.HashMap;

import ixtetec.env.Ixtetec;
import ixtetec.env.IxtetecException;
import ixtetec.env.OnIxtetecLoaded;

import org.json.JSONObject;

public class AdHub implements OnIxtetecLoaded
{
	private boolean loaded;

	@Override
	public void onIxtetecSuccess() {
		loaded = true;
	}

	@Override
	public void onIxtetecFail(String error) {
		loaded = false;
	}

	public void launchActiveFullAD(Activity activity) throws IxtetecException 
	{
		if( Ixtetec.getInstance().isLoaded() == false ) {
			Ixtetec.getInstance().requestHttp(false, this);
			// Checked right after requestHttp returns, so this relies on onIxtetecSuccess having
			// already run; otherwise the flag keeps its earlier value and the method throws.
			if( loaded == false ) {
				throw new IxtetecException("EntazHub cannot use network for download");
			}
		}
		
		String key = Ixtetec.getInstance().getActiveAdName();
		
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("adKey", key);
		FlurryAgent.logEvent("launchActiveFullAD", record);
		
		try {
			JSONObject entry = Ixtetec.getInstance().getJSONObject("ads:" + key);
			
			if( "tnk".equals(key) ){
				final String appId = entry.getString("appId");
				final String appKey = entry.getString("appKey");
				String titleSetting = entry.optString("title", null);
				String title = (titleSetting == null ? "" : titleSetting);
				// Takes the form MDN|service_key=<code>|appKey.
				String userid = Ixtetec.getInstance().getMDN() +"|" + "service_key=" + 
						Ixtetec.getInstance().getServiceCode(true) +
						"|" + appKey;
				
				// TNK SDK 연동 코딩
				TnkSession.initInstance(activity, appId);
				TnkSession.setUserName(activity, userid);
				TnkSession.showAdList(activity, title);
			} else if( "webview".equals(key) ){
				String url = entry.getString("url");
				boolean isProgress = entry.optBoolean("progress", false);
				String loadingMsg = entry.optString("loadingMsg", null);
				String interfaceName = entry.optString("interfaceName", null);
				Ixtetec.getInstance().launchWebview(activity, url, isProgress, loadingMsg, interfaceName);
			}
		} catch(Exception e) {
			// A failure here, such as a missing appId or url, is only printed and the method
			// returns normally.
			e.printStackTrace();
		}
	}

}
