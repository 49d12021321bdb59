/*
 * Logs a user in or signs one up through the client service's NetworkTaskManager instead of the
 * screens. It waits for the answer on the main looper, then saves the returned user and starts an
 * Analytics session with the auth token from the answer.
 */
package com.lanravo.android.client.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanravo.Analytics;
import com.lanravo.NetworkCallbacks;
import com.lanravo.NetworkResponse;
import com.lanravo.User;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The user logs in or signs up as the screens do: the request's user is stored and the session starts. */
final class Sessions {
	/**
	 * Only a static helper, so no instances.
	 */
	private Sessions() {
	}

	/** USER_LOGIN with "username", or USER_SIGN_UP with "email", and the password. */
	static void start(Application app, NetworkTaskManager.RequestType type, String field, String value, String password) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(field, value);
		params.put("password", password);
		NetworkResponse[] answer = new NetworkResponse[1];
		// A new service instance sends the request. Only onResult records anything, so a failure
		// leaves answer[0] null.
		Robolectric.setupService(LanravoClientService.class).getNetworkTaskManager().sendRequest(type, new NetworkCallbacks.NetworkCallback() {
			public void onResult(int requestId, NetworkResponse response) { answer[0] = response; }
			public void onFailure(int errorCode, String errorMessage) { }
			public void onFinished(NetworkResponse response) { }
		}, params);
		// Drains the main looper every 10 ms, for up to 10 s, so a callback posted to it can run.
		for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The data must hold a user object and an authToken. If no result arrived, answer[0] is
		// null and this line throws.
		JSONObject data = answer[0].data;
		User user = new User(data.getJSONObject("user"));
		user.save(app);
		Analytics.startSession(app, user.username, data.getString("authToken"), false);
	}
}
