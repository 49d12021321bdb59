/*
 * Stand-in for the tournament SDK's game server: an HTTP server on 127.0.0.1 (a free port) that
 * answers the SDK's requests (POST .../clientserve, one form field "req" encoded by the stand-in
 * native encoder) from the accounts it holds. For now: USER_LOGIN and USER_INFO.
 */
package lanravo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GameServer {
	private final HttpServer server;
	/** Accounts by user name: the password and the user record. */
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, JSONObject> users = new HashMap<>();
	/** Logged-in sessions: auth token to user name. */
	private final Map<String, String> sessions = new HashMap<>();

	private GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/android/1/clientserve", this::serve);
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static GameServer start() throws IOException {
		return new GameServer();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Opens an account, as the sign-up would. */
	public synchronized void addAccount(String username, String password, String email) throws JSONException {
		passwords.put(username, password);
		users.put(username, new JSONObject().put("userId", String.valueOf(1000 + users.size())).put("username", username)
				.put("email", email).put("balance", 0.0).put("lockedBalance", 0.0).put("pointsBalance", 0));
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> form = decodeForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		Map<String, String> request = decodeForm(decode(form.getOrDefault("req", "")));
		JSONObject answer;
		try {
			answer = answer(request);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		System.out.println("game server: " + request.get("path") + " -> " + answer);
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(Map<String, String> request) throws JSONException {
		String path = String.valueOf(request.get("path"));
		switch (path) {
			case "USER_LOGIN": {
				String username = request.get("username");
				if (username == null || !passwords.containsKey(username) || !passwords.get(username).equals(request.get("password"))) {
					return failure(401, "The username or password is not correct.");
				}
				String token = UUID.randomUUID().toString();
				sessions.put(token, username);
				storeNotificationToken(username, request);
				return success(new JSONObject().put("user", users.get(username)).put("authToken", token));
			}
			case "USER_INFO": {
				String username = sessions.get(request.get("authToken"));
				if (username == null) {
					return failure(401, "Please log in.");
				}
				return success(new JSONObject().put("user", users.get(username)));
			}
			// push
			case "DEVICE_NOTIFICATION_UNREGISTER":
				if (!notificationTokens.values().remove(request.get("notificationToken"))) {
					return failure(404, "Unknown device");
				}
				return success(new JSONObject());
			default:
				return failure(404, "Unknown request " + path);
		}
	}

	private static JSONObject success(JSONObject data) throws JSONException {
		return new JSONObject().put("success", true).put("code", 0).put("data", data);
	}

	private static JSONObject failure(int code, String message) throws JSONException {
		return new JSONObject().put("success", false).put("code", code).put("message", message);
	}

	/** Undoes the native encoder: hex pairs, each byte XOR 0x5A. */
	private static String decode(String encoded) {
		byte[] bytes = new byte[encoded.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (Integer.parseInt(encoded.substring(2 * i, 2 * i + 2), 16) ^ 0x5A);
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static Map<String, String> decodeForm(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	// push

	/** Push tokens by user name, as login sends them. */
	private final Map<String, String> notificationTokens = new HashMap<>();

	private void storeNotificationToken(String username, Map<String, String> request) {
		if ("gcm".equals(request.get("notificationService"))) {
			notificationTokens.put(username, request.get("notificationToken"));
		}
	}

	/** The push token the account's device sent, or null. */
	public synchronized String notificationToken(String username) {
		return notificationTokens.get(username);
	}
}
