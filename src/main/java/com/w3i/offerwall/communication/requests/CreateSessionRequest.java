package com.w3i.offerwall.communication.requests;

import android.os.Build;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.UDIDs;
import com.w3i.offerwall.Constants;
import com.w3i.offerwall.business.CreateSessionRequestData;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * Opens a session for the app and device; skipped while one is open.
 */
public class CreateSessionRequest extends Request {
	public CreateSessionRequest() {
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("CreateSession");
		setUrl(Constants.API_URL + "CreateSession");
	}

	@Override
	public boolean shouldExecute() {
		// Skipped while a session exists, so repeated starts never open a second one.
		return !SessionManager.hasSession();
	}

	@Override
	public void generateRequest() {
		CreateSessionRequestData data = new CreateSessionRequestData();
		data.setAppId(PublisherSharedDataManager.getAppId());
		// Needs AdvertiserSharedData's context to be set, or getAndroidId throws.
		data.setUdids(new UDIDs(AdvertiserSharedData.getAndroidId()));
		data.setPublisherUserId(PublisherSharedDataManager.getPublisherUserId());
		data.setOsVersion(Build.VERSION.RELEASE);
		data.setDeviceGenerationInfo(Build.MODEL);
		data.setPublisherSDKVersion("1.1.2");
		data.setUsingSDK(true);
		// Uses the Gson that OfferwallRequest shares. No Session is sent, since none exists yet.
		setRequest(OfferwallRequest.GSON.toJson(data));
	}

	/**
	 * The session is kept as soon as the reply is read, on the worker thread: the requests
	 * queued behind this one in the same batch need its id before the UI thread hears of it.
	 */
	@Override
	public Response generateResponse() {
		return new Response() {
			@Override
			public void setResponse(String response) {
				// The body is stored first, so getResponse holds it even if parsing the session
				// throws.
				super.setResponse(response);
				// Only 2xx and 3xx replies store a session. This relies on the status code being
				// set before the body.
				if (getStatusCode() >= 200 && getStatusCode() < 400) {
					SessionManager.setSession(JsonParserFactory.getSessionResponse(response));
				}
			}
		};
	}
}
