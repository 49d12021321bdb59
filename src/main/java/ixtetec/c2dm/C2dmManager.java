/*
 * Keeps one lazily created manager that registers with Google's C2DM push service and reports to a
 * push server over HTTP GET. initC2dm reads the "push:c2dm" settings and, when all four values are
 * present, calls init and then register; the other public methods do nothing, or return null,
 * until init sets isInit. Each send method builds a query from fixed keys plus device data, and
 * remoteHttpAsync sends it on a new thread so callers never wait on the network.
 */
package ixtetec.c2dm;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;

import java.io.IOException;

import ixtetec.env.Ixtetec;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public class C2dmManager implements Runnable {
	private static C2dmManager instance = null;
	
	private String requestUrl = null;
	private String[][] requestParams = null;
	
	private C2dmManager() {
	}
	
	public static C2dmManager getInstance() {
		if (instance == null) {
			instance = new C2dmManager();
		}
		return instance;
	}
	
	// C2DM 초기화
	public static void initC2dm() {
		try {
			JSONObject pushJson = Ixtetec.getInstance().getJSONObject("push:c2dm");
			if(pushJson==null) {
				if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager initC2dm pushJson is null ");
				return;
			}
			// A missing "active" key counts as true, so push stays on unless it is set to false.
			boolean active = pushJson.optBoolean("active", true);
			if(!active) {
				if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager initC2dm inactive");
				return;
			}
			
			// With a null fallback, optString returns null for an absent key, which the check
			// below relies on.
			String pushIp = pushJson.optString("url", null);
			String pushPort = pushJson.optString("port", null);
			String registerId = pushJson.optString("registerId", null);
			String appId = pushJson.optString("appId", null);
			
			if(pushIp!=null&&pushPort!=null&&registerId!=null&&appId!=null) {
				C2dmManager c2dm = C2dmManager.getInstance();
				c2dm.init(Ixtetec.getInstance().getContext(), pushIp, pushPort, appId);
				c2dm.register(registerId);
			} else {
				if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug"
						, "C2dmManager initC2dm error: "
						+String.format("%s, %s, %s, %s", pushIp, pushPort, registerId, appId));
			}
		} catch(Exception e) {
			// Any exception is printed and swallowed; if it is thrown before init, the manager
			// stays uninitialised.
			e.printStackTrace();
		}
	}
	
	// parameter
	public Context mContext = null;
	public String mPushIp;
	public String mPushPort;
	public String mAppId;
	
	public boolean isInit = false;
	
	public void init(Context context, String pushIp, String pushPort, String appid) {
		mContext = context;
		mPushIp = pushIp;
		mPushPort = pushPort;
		mAppId = appid;
		// No shown code clears this flag, so one init call enables every guarded method.
		isInit = true;
	}
	
	public void register(String registerId) {
		if(!isInit) {
			Log.e("C2dmManager", "register");
			return;
		}
		
		C2DMessaging.register(mContext, registerId);
	}
	
	public void unregister() {
		if(!isInit) {
			Log.e("C2dmManager", "unregister");
			return;
		}
		
		C2DMessaging.unregister(mContext);
	}
	
	public String getRegistrationId() {
		if(!isInit) {
			Log.e("C2dmManager", "getRegistrationId");
			return null;
		}
		return C2DMessaging.getRegistrationId(mContext);
	}
	
    public void sendRegId(String regId) {
    	if(!isInit) {
			Log.e("C2dmManager", "sendRegId");
			return;
		}
    	
		String mdn = Ixtetec.getInstance().getMDN();
		// Unlike the other senders, a missing number or the literal text "null" falls back to the
		// device id here.
		if(mdn==null||"null".equals(mdn)) mdn = Ixtetec.getInstance().getDeviceId();
		
		String pushIp = "http://" + mPushIp + ":" + mPushPort + "/";
		String[][] requestParams = {
				{"target", regId},
				{"phone", mdn},
				{"msg_type", "80"},
				{"appId", mAppId},
				{"deviceid", Ixtetec.getInstance().getDeviceId()},
				{"locale", "ko"}
		};
		remoteHttpAsync(pushIp, requestParams);
    }

    public void sendAdminMsg(String msgOrg) {
    	if(!isInit) {
			Log.e("C2dmManager", "sendAdminMsg");
			return;
		}
    	
		String mdn = Ixtetec.getInstance().getMDN();
		if(mdn==null) mdn = "";
		
		String pushIp = "http://" + mPushIp + ":" + mPushPort + "/";
		String[][] requestParams = {
				{"msg", msgOrg},
				{"phone", mdn},
				{"deviceid", Ixtetec.getInstance().getDeviceId()},
				{"appId", mAppId},
				{"msg_type", "60"}
		};
		remoteHttpAsync(pushIp, requestParams);
    }
    
    public void sendMsg(String who, String title, String msgOrg) {
		if(!isInit) {
			Log.e("C2dmManager", "sendMsg");
			return;
		}
		
		String mdn = Ixtetec.getInstance().getMDN();
		if(mdn==null) mdn = "";
		
		String pushIp = "http://" + mPushIp + ":" + mPushPort + "/";
		// Only title and message are URI-encoded here; every other value goes into the URL as it
		// is.
		String[][] requestParams = {
				{"phone", mdn},
				{"deviceid", Ixtetec.getInstance().getDeviceId()},
				{"appId", mAppId},
				{"msg_type", "99"},
				{"title", Uri.encode(title)},
				{"msg", Uri.encode(msgOrg)}
		};
		remoteHttpAsync(pushIp, requestParams);
	}
    
    /**
     * Sends whatever request remoteHttpAsync last stored; the asynchronous path uses its own
     * runnable and does not call this method.
     */
    public void run() {
    	remoteHttp(requestUrl, requestParams);
    }
    
    /**
     * Stores the request in the fields that run reads, and sends this call's own url and params on
     * a new thread. This returns without waiting for the request.
     */
    public void remoteHttpAsync(final String url, final String[][] params) {
    	this.requestUrl = url;
    	this.requestParams = params;
    	
    	new Thread(new Runnable() { public void run() { remoteHttp(url, params); } }).start();
    }
    
    public void remoteHttp(String url, String[][] params) {
    	// http client 처리
    	for(int i=0; i<params.length; i++) {
    		String separator = i==0?"?":"&";
        	url = url + separator + params[i][0] + "=" + params[i][1];
    	}
    	
    	if(Ixtetec.getInstance().isDebug()) Log.e("Ixtetec Debug", "C2dmManager remoteHttp "+url);
        
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        
        // Connecting and each read are each capped at 5000 ms, so an unreachable server does not
        // hold this thread indefinitely.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
        
        try {
        	// The response is neither read nor checked; protocol and I/O failures are printed and
        	// otherwise ignored.
        	client.execute(httpGet);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
