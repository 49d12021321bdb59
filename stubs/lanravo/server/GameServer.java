/*
 * Stand-in for the tournament SDK's game server: an HTTP server on 127.0.0.1 (a free port) that
 * answers the SDK's requests (POST .../clientserve, one form field "req" encoded by the stand-in
 * native encoder) from the accounts it holds, and serves the terms of service (GET .../terms).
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
		server.createContext("/api/android/1/terms", this::terms);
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
				String username = accountOf(request.get("username"));
				if (username == null || !passwords.containsKey(username) || !passwords.get(username).equals(request.get("password"))) {
					return failure(401, "The username or password is not correct.");
				}
				String token = UUID.randomUUID().toString();
				sessions.put(token, username);
				return success(new JSONObject().put("user", users.get(username)).put("authToken", token));
			}
			case "USER_INFO": {
				String username = sessions.get(request.get("authToken"));
				if (username == null) {
					return failure(401, "Please log in.");
				}
				return success(new JSONObject().put("user", users.get(username)));
			}
			// cash screens
			case "USER_SET_PIN":
			case "USER_REMOVE_PIN":
			case "PAYMENT_DEPOSIT_INFO":
			case "PAYMENT_DEPOSIT":
			case "PAYMENT_DEPOSIT_PAYPAL":
			case "PAYMENT_WITHDRAW_INFO":
			case "PAYMENT_WITHDRAW":
				return cash(path, request);
			// social screens
			case "USER_PROFILE": case "GAMERS": case "GAMERS_SEARCH": case "GAMERS_NOTED": case "GAMERS_ADD": case "GAMERS_HIDE":
			case "GAMERS_REMOVE": case "INVITE": case "TAUNTS": case "TAUNTS_ACTIVATE": case "TAUNTS_PURCHASE":
				return social(path, request);
			// account screens
			case "USER_SIGN_UP":
			case "USER_UPDATE":
			case "USER_CHANGE_PASSWORD":
			case "USER_FORGOT_PASSWORD":
			case "USER_SEND_EMAIL_VERIFICATION":
			case "CONTACT_US":
			case "CONTACT_US_ANONYMOUS":
				return account(path, request);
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

	// cash screens: the PIN, deposits and withdrawals
	/** The deposit offers: id, amount, bonus (locked: it can be played, not withdrawn) and bonus points. */
	private static final double[][] OFFERS = {{1, 10, 0, 0}, {2, 25, 2.5, 500}, {3, 50, 10, 2000}};
	private static final double WITHDRAW_FEE = 1.0;
	/** The billing service behind deposits: it declines them unless a test's own call accepts them. */
	private boolean depositsAccepted;
	/** The last four digits of the card each user asked to keep. */
	private final Map<String, String> storedCards = new HashMap<>();

	/** Lets the billing service take deposits (a test's own call; off by default). */
	public synchronized void acceptDeposits(boolean accept) {
		depositsAccepted = accept;
	}

	/** The user's account as the server holds it: balance, locked bonus, PIN. */
	public synchronized JSONObject account(String username) {
		return users.get(username);
	}

	private JSONObject cash(String path, Map<String, String> request) throws JSONException {
		String username = sessions.get(request.get("authToken"));
		if (username == null) {
			return failure(401, "Please log in.");
		}
		JSONObject user = users.get(username);
		double balance = user.getDouble("balance");
		double locked = user.getDouble("lockedBalance");
		double available = balance - locked;
		switch (path) {
			case "USER_SET_PIN": {
				String pin = user.optString("pin", null);
				if (pin != null && !pin.equals(request.get("oldPin"))) {
					return failure(400, "The old PIN is not correct.");
				}
				String newPin = request.getOrDefault("newPin", "");
				if (!newPin.matches("\\d{4}")) {
					return failure(400, "A PIN is four digits.");
				}
				user.put("pin", newPin);
				break;
			}
			case "USER_REMOVE_PIN":
				if (!passwords.get(username).equals(request.get("password"))) {
					return failure(403, "The password is not correct.");
				}
				user.remove("pin");
				break;
			case "PAYMENT_DEPOSIT_INFO": {
				org.json.JSONArray offers = new org.json.JSONArray();
				for (double[] offer : OFFERS) {
					offers.put(new JSONObject().put("id", (long) offer[0]).put("amount", offer[1]).put("bonus", offer[2]).put("points", (int) offer[3]));
				}
				JSONObject data = new JSONObject().put("offers", offers)
						.put("paypal", new JSONObject().put("serverInfo", 1).put("appId", "sushichop").put("merchant", "Sushi Chop"))
						.put("kount", new JSONObject().put("merchantId", "sushichop").put("collectorUrl", "http://127.0.0.1:" + port() + "/collector")
								.put("sessionId", UUID.randomUUID().toString()));
				if (storedCards.containsKey(username)) {
					data.put("storedPaymentInfo", new JSONObject().put("lastFourDigits", storedCards.get(username)));
				}
				return success(data);
			}
			case "PAYMENT_DEPOSIT":
			case "PAYMENT_DEPOSIT_PAYPAL": {
				double[] offer = null;
				for (double[] o : OFFERS) {
					if (String.valueOf((long) o[0]).equals(request.get("depositOfferId"))) {
						offer = o;
					}
				}
				if (offer == null) {
					return failure(61, "This deposit offer does not exist.");
				}
				boolean stored = "true".equals(request.get("useStoredPaymentInfo"));
				String card = request.getOrDefault("cardNumber", "");
				if (path.equals("PAYMENT_DEPOSIT") && stored && !storedCards.containsKey(username)) {
					return failure(73, "No card is stored.");
				}
				if (path.equals("PAYMENT_DEPOSIT") && !stored && card.length() < 4) {
					return failure(62, "Enter your card number.");
				}
				if (!depositsAccepted) {
					return failure(68, "Your payment was declined.");
				}
				if (!stored && "true".equals(request.get("storePaymentInfo"))) {
					storedCards.put(username, card.substring(card.length() - 4));
				}
				user.put("balance", balance + offer[1] + offer[2]).put("lockedBalance", locked + offer[2])
						.put("pointsBalance", user.getInt("pointsBalance") + (int) offer[3]);
				return success(new JSONObject().put("user", user).put("amount", offer[1]).put("bonus", offer[2]).put("bonusPoints", (int) offer[3]));
			}
			case "PAYMENT_WITHDRAW_INFO":
				return success(new JSONObject().put("availableFunds", available).put("fee", WITHDRAW_FEE));
			default: { // PAYMENT_WITHDRAW: the locked bonus is forfeited with it
				if (!username.equals(request.get("username")) || !passwords.get(username).equals(request.get("password"))) {
					return failure(403, "The password is not correct.");
				}
				double amount;
				try {
					amount = Double.parseDouble(request.get("amount"));
				} catch (RuntimeException e) {
					amount = 0;
				}
				if (amount <= 0 || amount > available) {
					return failure(400, "You can withdraw up to " + available + ".");
				}
				user.put("balance", balance - amount - locked).put("lockedBalance", 0);
			}
		}
		return success(new JSONObject().put("user", user));
	}

	// social screens: each account's gamers (name to shown or hidden), profile stats, invitations,
	// taunts owned and active; the taunts on sale
	private final Map<String, Map<String, Boolean>> gamers = new HashMap<>();
	private final Map<String, Map<String, String>> stats = new HashMap<>();
	private final Map<String, org.json.JSONArray> invites = new HashMap<>();
	private final Map<String, java.util.Set<Integer>> tauntsOwned = new HashMap<>();
	private final Map<String, Integer> tauntActive = new HashMap<>();
	private static final String[] TAUNTS = {"Nice try!", "Too slow!", "Is that all you've got?", "Bow to the sushi master!"};
	private static final int[] TAUNT_PRICES = {0, 50, 100, 250};

	/** Sets one of an account's profile stats, as its games would. */
	public synchronized void putStat(String username, String name, String value) {
		stats.computeIfAbsent(username, u -> new java.util.LinkedHashMap<>()).put(name, value);
	}

	private JSONObject social(String path, Map<String, String> request) throws JSONException {
		String me = sessions.get(request.get("authToken"));
		if (me == null) {
			return failure(401, "Please log in.");
		}
		Map<String, Boolean> mine = gamers.computeIfAbsent(me, u -> new java.util.LinkedHashMap<>());
		java.util.Set<Integer> owned = tauntsOwned.computeIfAbsent(me, u -> new java.util.HashSet<>(java.util.List.of(0)));
		String gamerId = request.get("gamerId");
		JSONObject data = new JSONObject();
		switch (path) {
			case "USER_PROFILE": {
				String name = request.get("username");
				JSONObject user = users.get(name);
				if (user == null) {
					return failure(404, "There is no gamer " + name + ".");
				}
				org.json.JSONArray list = new org.json.JSONArray();
				for (Map.Entry<String, String> stat : stats.getOrDefault(name, Map.of()).entrySet()) {
					list.put(new JSONObject().put("name", stat.getKey()).put("value", stat.getValue()));
				}
				int active = tauntActive.getOrDefault(name, 0);
				return success(data.put("profile", new JSONObject().put("userId", user.get("userId")).put("username", name)
						.put("gamerId", name).put("email", name.equals(me) ? user.get("email") : null)
						.put("avatarUrl", user.opt("profilePictureUrl")).put("statusText", TAUNTS[active]).put("stats", list)));
			}
			case "GAMERS": {
				org.json.JSONArray shown = new org.json.JSONArray(), hidden = new org.json.JSONArray();
				for (Map.Entry<String, Boolean> gamer : mine.entrySet()) {
					(gamer.getValue() ? shown : hidden).put(gamer(gamer.getKey(), gamer.getValue(), true));
				}
				org.json.JSONArray groups = new org.json.JSONArray().put(new JSONObject().put("name", "Your gamers").put("gamers", shown))
						.put(new JSONObject().put("name", "Hidden gamers").put("gamers", hidden));
				return success(data.put("groups", groups).put("invites", invites.getOrDefault(me, new org.json.JSONArray())));
			}
			case "GAMERS_SEARCH": {
				String query = String.valueOf(request.get("query")).toLowerCase(java.util.Locale.US);
				org.json.JSONArray found = new org.json.JSONArray();
				for (String name : new java.util.TreeSet<>(users.keySet())) {
					if (!name.equals(me) && name.toLowerCase(java.util.Locale.US).contains(query)) {
						found.put(gamer(name, mine.getOrDefault(name, true), mine.containsKey(name)));
					}
				}
				return success(data.put("gamers", found));
			}
			case "GAMERS_NOTED":
				return success(data.put("noted", mine.containsKey(request.get("username"))));
			case "GAMERS_ADD":
				if (!users.containsKey(gamerId) || gamerId.equals(me)) {
					return failure(404, "There is no gamer " + gamerId + " to add.");
				}
				mine.put(gamerId, true);
				return success(data);
			case "GAMERS_HIDE":
			case "GAMERS_REMOVE":
				if (!mine.containsKey(gamerId)) {
					return failure(404, gamerId + " is not one of your gamers.");
				}
				if (path.equals("GAMERS_HIDE")) {
					mine.put(gamerId, false);
				} else {
					mine.remove(gamerId);
				}
				return success(data);
			case "INVITE": {
				org.json.JSONArray list = invites.computeIfAbsent(me, u -> new org.json.JSONArray());
				java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
				format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
				String expiration = format.format(new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
				for (String email : String.valueOf(request.get("emails")).split(",")) {
					if (!email.contains("@")) {
						return failure(400, email + " is not an email address.");
					}
					list.put(new JSONObject().put("id", me + "-" + list.length()).put("email", email.trim()).put("username", me)
							.put("cashBonus", 5.0).put("zBonus", 100).put("expiration", expiration).put("status", 0));
				}
				return success(data);
			}
			case "TAUNTS": {
				org.json.JSONArray list = new org.json.JSONArray();
				for (int i = 0; i < TAUNTS.length; i++) {
					list.put(new JSONObject().put("tauntId", i).put("text", TAUNTS[i]).put("price", TAUNT_PRICES[i]).put("owned", owned.contains(i)));
				}
				return success(data.put("taunts", list));
			}
			default: {
				int id = Integer.parseInt(String.valueOf(request.get("tauntId")));
				if (id < 0 || id >= TAUNTS.length) {
					return failure(404, "There is no such taunt.");
				}
				if (path.equals("TAUNTS_ACTIVATE")) {
					if (!owned.contains(id)) {
						return failure(403, "Buy this taunt first.");
					}
					tauntActive.put(me, id);
					return success(data);
				}
				JSONObject user = users.get(me);
				if (owned.contains(id)) {
					return failure(409, "You own this taunt already.");
				}
				if (user.getInt("pointsBalance") < TAUNT_PRICES[id]) {
					return failure(402, "You do not have enough Z to buy this taunt.");
				}
				user.put("pointsBalance", user.getInt("pointsBalance") - TAUNT_PRICES[id]);
				owned.add(id);
				return success(data.put("user", user));
			}
		}
	}

	private JSONObject gamer(String name, boolean shown, boolean noted) throws JSONException {
		JSONObject user = users.get(name);
		return new JSONObject().put("id", user.get("userId")).put("username", name).put("avatarUrl", user.opt("profilePictureUrl"))
				.put("visible", shown ? 1 : 0).put("noted", noted);
	}

	// account screens: sign-up, account updates, password reset, verification mail, contact, terms
	/** What the server was asked to mail: "reset:" or "verify:" and the account's user name. */
	public final java.util.List<String> mails = new java.util.ArrayList<>();
	/** Contact messages: the sender (null when anonymous), the subject and the description. */
	public final java.util.List<String[]> contactMessages = new java.util.ArrayList<>();
	private static final java.util.Set<String> TRANSPORT = java.util.Set.of("path", "p", "gameId", "authUsername", "authToken", "format");

	/** The user name of the account with this user name or e-mail address, or null. */
	private String accountOf(String nameOrEmail) {
		for (Map.Entry<String, JSONObject> user : users.entrySet()) {
			if (user.getKey().equals(nameOrEmail) || user.getValue().optString("email").equalsIgnoreCase(String.valueOf(nameOrEmail))) {
				return user.getKey();
			}
		}
		return null;
	}

	private JSONObject account(String path, Map<String, String> request) throws JSONException {
		if (path.equals("USER_SIGN_UP")) {
			String email = request.getOrDefault("email", "").trim();
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return failure(400, "Enter a valid e-mail address.");
			}
			if (accountOf(email) != null) {
				return failure(400, "An account with this e-mail address exists already.");
			}
			String name = email.substring(0, email.indexOf('@'));
			String username = name;
			for (int i = 2; users.containsKey(username); i++) {
				username = name + i;
			}
			addAccount(username, request.get("password"), email);
			String token = UUID.randomUUID().toString();
			sessions.put(token, username);
			return success(new JSONObject().put("user", users.get(username)).put("authToken", token));
		}
		if (path.equals("USER_FORGOT_PASSWORD")) {
			String username = accountOf(request.get("emailOrUsername"));
			if (username == null) {
				return failure(400, "No account has this e-mail address or user name.");
			}
			mails.add("reset:" + username);
			return success(new JSONObject()).put("message", "We sent a link to reset your password to " + users.get(username).getString("email") + ".");
		}
		String username = sessions.get(request.get("authToken"));
		if (path.equals("CONTACT_US_ANONYMOUS") || path.equals("CONTACT_US") && username != null) {
			contactMessages.add(new String[] {username, request.get("subject"), request.get("description")});
			return success(new JSONObject());
		}
		if (username == null) {
			return failure(401, "Please log in.");
		}
		JSONObject user = users.get(username);
		if (path.equals("USER_SEND_EMAIL_VERIFICATION")) {
			mails.add("verify:" + username);
			return success(new JSONObject()).put("message", "We sent a verification mail to " + user.getString("email") + ".");
		}
		if (path.equals("USER_CHANGE_PASSWORD")) {
			if (!passwords.get(username).equals(request.get("currentPassword"))) {
				return failure(403, "The current password is not correct.");
			}
			if (request.getOrDefault("newPassword", "").isEmpty()) {
				return failure(400, "Enter a new password.");
			}
			passwords.put(username, request.get("newPassword"));
			return success(new JSONObject().put("user", user)).put("message", "Your password was changed.");
		}
		// USER_UPDATE: the fields sent; "shippingAddress_zip" is the zip of the shipping address
		String newName = request.getOrDefault("username", username);
		if (!newName.equals(username) && users.containsKey(newName)) {
			return failure(400, "This user name is taken.");
		}
		for (Map.Entry<String, String> field : request.entrySet()) {
			String[] key = field.getKey().split("_", 2);
			if (TRANSPORT.contains(field.getKey())) {
				continue;
			} else if (key.length == 2) {
				user.put(key[0], user.optJSONObject(key[0]) == null ? new JSONObject() : user.getJSONObject(key[0]));
				user.getJSONObject(key[0]).put(key[1], field.getValue());
			} else {
				user.put(key[0], field.getValue());
			}
		}
		users.put(newName, users.remove(username));
		passwords.put(newName, passwords.remove(username));
		sessions.replaceAll((token, name) -> name.equals(username) ? newName : name);
		return success(new JSONObject().put("user", user)).put("message", "Your account was updated.");
	}

	private void terms(HttpExchange exchange) throws IOException {
		byte[] body = ("<h3>Terms of service</h3><p>Tournaments are games of skill. You must be 18 or older to play for cash."
				+ " Prizes are paid to the account that won them.</p>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
