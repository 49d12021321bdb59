/*
 * Sends a USER_LOGIN request through the NetworkTaskManager of a LanravoClientService set up by
 * Robolectric. The lanravo.local.port system property points the client at a GameServer holding
 * one account. The single test stops the server before sending and expects onFailure with code
 * 1000. send stores the callback results in answer and polls the main looper until one of them
 * arrives.
 */
package com.lanravo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanravo.android.client.Lanravo;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;

import lanravo.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The SDK's requests: encoded by the native encoder, answered by the game server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskManagerTest {
	private GameServer server;
	private NetworkTaskManager manager;
	/**
	 * Shared by the callbacks and the polling loop: index 0 holds the response, index 1 the
	 * failure code. Both stay null until a callback runs.
	 */
	private final Object[] answer = new Object[2];

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		server.addAccount("maki", "salmon7", "maki@example.com");
		// The port is set before Lanravo.init and before the service is set up.
		System.setProperty("lanravo.local.port", String.valueOf(server.port()));
		Lanravo.init(RuntimeEnvironment.getApplication());
		manager = Robolectric.setupService(LanravoClientService.class).getNetworkTaskManager();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void unreachableServerFailsWithCode1000() throws Exception {
		// Stopped before the request, so the connection to its port fails.
		server.stop();
		send("maki", "salmon7");
		assertEquals(1000, answer[1]);
	}

	private void send(String username, String password) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		manager.sendRequest(NetworkTaskManager.RequestType.USER_LOGIN, new NetworkCallbacks.NetworkCallback() {
			@Override
			public void onResult(int requestId, NetworkResponse response) {
				answer[0] = response;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				answer[1] = errorCode;
			}

			@Override
			public void onFinished(NetworkResponse response) {
			}
		}, params);
		// Ends at the first callback or after 10 seconds. On a timeout answer[1] stays null, and
		// the test's assertEquals fails.
		for (long end = System.currentTimeMillis() + 10000; answer[0] == null && answer[1] == null
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
