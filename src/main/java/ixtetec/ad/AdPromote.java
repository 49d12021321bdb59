/*
 * Keeps a process-wide list of AdBanner instances and decides whether a configured promotion is
 * shown. promoteExtra reads a JSON entry from Ixtetec and enforces a per-key minimum interval
 * stored in SharedPreferences. It then builds and shows an AdBanner and records the show time. It
 * logs the event to Flurry, or in test mode to a remote debug URL. Banners add themselves to the
 * list in showRollingBanner; removal by tag, refresh and open checks all walk that same list.
 */
package ixtetec.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

import ixtetec.env.Ixtetec;

import org.json.JSONObject;

public class AdPromote 
{
	/**
	 * Raw list whose elements are cast to AdBanner wherever read.
	 */
	private ArrayList promotes;
	
	private static AdPromote instance;
	private AdPromote(){
		promotes = new ArrayList(3);
	}
	public static AdPromote getInstance() {
		if (instance == null) {
			instance = new AdPromote();
		}
		return instance;
	}
	public ArrayList getPromoteArray() {
		return promotes;
	}
	
	public void removePromote(String tagName)
	{
		for(int i=0; i<promotes.size(); i++) {
			AdBanner b = (AdBanner)promotes.get(i);
			if( tagName.equals(b.getTagName()) ){
				b.removeViewFromParent();
				// Decrementing i rechecks the element that shifted into slot i, so every banner
				// with the tag is removed.
				promotes.remove(i--);
			}
		}
	}
	
	public void removeAllPromotes()
	{
		for(Object p : promotes){
			AdBanner b = (AdBanner)p;
			b.removeViewFromParent();
		}
		promotes.clear();
	}
	
	public void refreshAllPromotes()
	{
		for(Object p : promotes){
			AdBanner b = (AdBanner)p;
			b.layoutRefresh();
		}
	}
	
	public boolean isPromoteOpened(String tagName)
	{
		if( tagName == null ){
			return false;
		}
		
		for(int i=0; i<promotes.size(); i++) {
			AdBanner b = (AdBanner)promotes.get(i);
			// Banners whose layout was already removed are pruned during the search; the first
			// live match returns true.
			if( b.getBannerView() == null ){
				promotes.remove(i--);
			}
			else if( tagName.equals(b.getTagName()) ){
				return true;
			}
		}
		return false;
	}
	
	/* 
	 * Shows the banner configured under the given key,
	 * unless it was shown within its delay minutes.
	 */
	public void promoteExtra(String key, int defaultIconResId) {
		promoteExtra(key, defaultIconResId, "TAG_BANNER");
	}

	public void promoteExtra(String key, int defaultIconResId, String tagName) {
		try {
			JSONObject entry = Ixtetec.getInstance().getJSONObject(key);
			if( entry == null ) {
				return;
			}
			
			boolean active = entry.optBoolean("active", false);
			
			if(active) {
				// getString throws when url is missing; the catch below then skips the banner.
				String url = entry.getString("url");
				String baseUrl = entry.optString("baseUrl", null);
				String defaultHtml = entry.optString("defaultHtml", null);
				int delayMinutes = entry.optInt("delayMinutes", 0);
				String interfaceName = entry.optString("interfaceName", "webview");
				String gravity = entry.optString("gravity", "BOTTOM");
				boolean isOpen = entry.optBoolean("opened", true);
				boolean isProgress = entry.optBoolean("progress", false);
				boolean isAnimated = entry.optBoolean("animate", true);
				String entryTagName = entry.optString("tagName", null);
				// The entry's own tagName applies only when the caller passes null.
				if( tagName == null ) {
					tagName = entryTagName;
				}
				// Defaults of 480 by 100 still pass through setWebviewWidth and setWebviewHeight,
				// which scale them.
				int width = entry.optInt("width", 480);
				int height = entry.optInt("height", 100);
				String zoomDensityLevel = entry.optString("zoomDensity", null);
				boolean isCache = entry.optBoolean("isCache", false);
				
				String bkcolor = entry.optString("backgroundColor", null);
				// Missing or empty gives 0, which is Color.TRANSPARENT; an unparsable color throws
				// and is caught below.
				int backgroundColor = (bkcolor == null || "".equals(bkcolor) ? 0
						: Color.parseColor(bkcolor));
				// A caller-supplied icon wins; otherwise the entry's, and 0 means no toggle
				// button.
				int toggleDrawableId = (defaultIconResId == 0 ?
						entry.optInt("iconResId", 0) : defaultIconResId);

					// The preference key is the config key plus "_LASTTIME", e.g.
					// "promote:onmain_LASTTIME".
					if( checkPromoteDelayMinutes(key +"_LASTTIME", delayMinutes) ){
						AdBanner p = new AdBanner(toggleDrawableId);
						p.setTagName(tagName);
	
						p.setUrl(url);
						p.setDefaultHtml(baseUrl, defaultHtml);
						p.setProgress(isProgress);
						p.setGravity(gravity);
						p.setJavascriptInterface(interfaceName);
						p.setWebviewHeight(height);
						p.setWebviewWidth(width);
						p.setBackgroundColor(backgroundColor);
						p.setAnimation(isAnimated);
						p.setZoomDensity(zoomDensityLevel);
						p.setIsCache(isCache);
						p.showRollingBanner(isOpen);
		
						// The time is stored only after the banner was shown.
						updatePromoteDelayMinutes(key +"_LASTTIME");
						
						Ixtetec ixtetec = Ixtetec.getInstance();
						if(!ixtetec.isTestMode()){
							HashMap<String, String> record = new HashMap<String, String>();
							record.put( "tagName", tagName );
							FlurryAgent.logEvent("promote", record);
						}
						else {
							String testsite = ixtetec.getString("service:promoteDebugUrl");
							if(testsite != null && !"".equals(testsite)){
	                        	String params = String.format("{'test_type':'%s', 'status': '%s'}", key, "1");
	                        	ixtetec.logRemote(testsite, params);
							}
						}
					}
			} //if(active)
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void promoteMain(){ 
		promoteExtra("promote:onmain", 0, "TAG_MAIN");
	}

	public void promoteMain(int toggleDrawableId){ 
		promoteExtra("promote:onmain", toggleDrawableId, "TAG_MAIN");
	}

	public void promoteShop() {
		promoteExtra("promote:onshop", 0, "TAG_SHOP");
	}

	public void promoteShop(int toggleDrawableId) {
		promoteExtra("promote:onshop", toggleDrawableId, "TAG_SHOP");
	}

	public void promoteRank() {
		promoteExtra("promote:onrank", 0);
	}

	public void promoteRank(int toggleDrawableId) {
		promoteExtra("promote:onrank", toggleDrawableId);
	}

	public void promoteExtraClose(String tagName){
		removePromote(tagName);
	}
	
	public void promoteMainClose() {
		promoteExtraClose("TAG_MAIN");
	}

	public void promoteShopClose(){ 
		promoteExtraClose("TAG_SHOP");
	}

	public void promoteOnCreate() {
		// The previous on-create banner is always removed first, even if the delay check then
		// blocks a new one.
		promoteExtraClose("TAG_ONCREATE");
		promoteExtra("promote:oncreate", 0, "TAG_ONCREATE");
	}
	

	public boolean checkPromoteDelayMinutes(String key, int myDelayMinutes)
	{
		// Returns true when the delay is 0, when no time is stored, or once the interval has
		// passed. With a 30-minute delay, 29 minutes after the last show gives false; exactly 30
		// gives true, since the test is strictly greater.
		if(myDelayMinutes != 0) {
			Context context = Ixtetec.getInstance().getContext();
			SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
			long lastDelayMillis = prefs.getLong(key, 0);
			long currentMillis = System.currentTimeMillis();
			
			// The 1000L keeps the arithmetic in long, so large minute values cannot overflow int.
			return !(lastDelayMillis != 0 && (lastDelayMillis + myDelayMinutes * 1000L * 60) > currentMillis);
		}
		return true;
	}

	public void updatePromoteDelayMinutes(String key)
	{
		Context context = Ixtetec.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, System.currentTimeMillis());
		// commit writes synchronously, so the next check sees the new time.
		editor.commit();
	}

}
