/*
 * Stand-in for the tournament SDK's game server: an HTTP server on 127.0.0.1 (a free port) that
 * answers the SDK's requests (POST .../clientserve, one form field "req" encoded by the stand-in
 * native encoder) from the accounts it holds, and serves the terms of service (GET .../terms) and
 * the verification mail's link (GET .../verify).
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
		server.createContext("/api/android/1/verify", this::verify);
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
			// tournaments
			case "TOURNAMENT_INFO":
			case "TOURNAMENT_JOIN":
			case "TOURNAMENT_JOIN_BY_IP":
			case "TOURNAMENT_UPDATE_PLAYER_STATUS":
			case "TOURNAMENT_POST_GAME_RESULT":
			case "TOURNAMENT_STATUS":
			case "TOURNAMENT_LEAVE":
			case "USER_GAME_HISTORY":
				return tournaments(path, request);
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

	// cash screens: the PIN, deposits and withdrawals
	/** The deposit offers: id, amount, bonus (locked: it can be played, not withdrawn) and bonus points. */
	private static final double[][] OFFERS = {{1, 10, 0, 0}, {2, 25, 2.5, 500}, {3, 50, 10, 2000}};
	private static final double WITHDRAW_FEE = 1.0;
	/** The billing service behind deposits: it declines them unless a test's own call accepts them. */
	private boolean depositsAccepted;
	/** The last four digits of the card each user asked to keep. */
	private final Map<String, String> storedCards = new HashMap<>();
	/** The user ids of the accounts that deposited. */
	private final java.util.Set<String> depositors = new java.util.HashSet<>();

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
		if (path.startsWith("PAYMENT_WITHDRAW") && unverified.contains(user.getString("userId"))) {
			return failure(170, "Verify your e-mail address to withdraw.");
		}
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
				depositors.add(user.getString("userId"));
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
	/** What the server was asked to mail: "reset:" or "verify:" and the account's user name; a verification mail adds its link. */
	public final java.util.List<String> mails = new java.util.ArrayList<>();
	/** Contact messages: the sender (null when anonymous), the subject and the description. */
	public final java.util.List<String[]> contactMessages = new java.util.ArrayList<>();
	/** By user id: the user name sign-up gave each account, the sign-up accounts not verified yet; verification links' codes. */
	private final Map<String, String> signUpNames = new HashMap<>(), verificationCodes = new HashMap<>();
	private final java.util.Set<String> unverified = new java.util.HashSet<>();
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
			signUpNames.put(users.get(username).getString("userId"), username);
			unverified.add(users.get(username).getString("userId"));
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
			String code = UUID.randomUUID().toString();
			verificationCodes.put(code, user.getString("userId"));
			mails.add("verify:" + username + " http://127.0.0.1:" + port() + "/api/android/1/verify?code=" + code);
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
		page(exchange, 200, "<h3>Terms of service</h3><p>Tournaments are games of skill. You must be 18 or older to play for cash."
				+ " Prizes are paid to the account that won them.</p>");
	}

	/** The verification mail's link: its code verifies the account's e-mail address. */
	private void verify(HttpExchange exchange) throws IOException {
		String userId;
		synchronized (this) {
			userId = verificationCodes.remove(decodeForm(String.valueOf(exchange.getRequestURI().getRawQuery())).get("code"));
			unverified.remove(userId);
		}
		page(exchange, userId == null ? 404 : 200, userId == null ? "<p>This link is not valid.</p>" : "<p>Your e-mail address is verified.</p>");
	}

	private static void page(HttpExchange exchange, int status, String html) throws IOException {
		byte[] body = html.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// tournaments: the lobby's templates, their tournaments, the entries and the scores posted
	private final List<JSONObject> templates = new ArrayList<>();
	private final Map<Integer, JSONObject> instances = new HashMap<>();
	/** Entries by id: entryId, tournamentId, username, status (0 joined, 1 playing, 2 aborted, 3 game over, 4 scored), score. */
	private final Map<Integer, JSONObject> entries = new HashMap<>();
	private int nextTournamentId = 500, nextEntryId = 9000;
	/** The results' prompts shown, "username:" or "deposit:" and the user id. */
	private final java.util.Set<String> prompted = new java.util.HashSet<>();

	/**
	 * Puts a tournament template in the lobby: templateId, name, description, gameType, playerLimit,
	 * cashFee or pointsFee, cashPrize or pointsPrize, prizes [{cash, points}] by place, gameRules [{name, value}].
	 */
	public synchronized void addTournament(JSONObject template) throws JSONException {
		templates.add(template.put("tournamentId", 0));
	}

	/** Another player's entry with its posted score, in the open tournament of the template. */
	public synchronized void addEntry(int templateId, String player, double score) throws JSONException {
		JSONObject entry = enter(templateId, player);
		entry.put("status", 4).put("score", score).put("lastUpdated", System.currentTimeMillis());
		settle(instances.get(entry.getInt("tournamentId")));
	}

	/** An entry as the server holds it (null if there is none). */
	public synchronized JSONObject entry(int entryId) {
		return entries.get(entryId);
	}

	private JSONObject template(int templateId) throws JSONException {
		for (JSONObject template : templates) {
			if (template.getInt("templateId") == templateId) {
				return template;
			}
		}
		return null;
	}

	private List<JSONObject> entriesOf(int tournamentId) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject entry : entries.values()) {
			if (entry.getInt("tournamentId") == tournamentId) {
				found.add(entry);
			}
		}
		// the standings: the best score first, entries without a score after them
		found.sort((a, b) -> Double.compare(b.optDouble("score", Double.NEGATIVE_INFINITY), a.optDouble("score", Double.NEGATIVE_INFINITY)));
		return found;
	}

	/** A new entry of the player in the template's open tournament (one with a free seat the player has none in). */
	private JSONObject enter(int templateId, String player) throws JSONException {
		JSONObject template = template(templateId);
		JSONObject open = null;
		for (JSONObject instance : instances.values()) {
			List<JSONObject> in = entriesOf(instance.getInt("tournamentId"));
			boolean seated = in.stream().anyMatch(e -> e.optString("username").equals(player));
			if (instance.getInt("templateId") == templateId && !instance.optBoolean("finished") && !seated
					&& (template.getInt("playerLimit") <= 0 || in.size() < template.getInt("playerLimit"))) {
				open = instance;
			}
		}
		if (open == null) {
			open = new JSONObject().put("tournamentId", nextTournamentId++).put("templateId", templateId);
			if (template.has("duration")) { // a timed tournament ends after its duration (seconds)
				open.put("ends", System.currentTimeMillis() + 1000 * template.getLong("duration"));
			}
			instances.put(open.getInt("tournamentId"), open);
		}
		JSONObject entry = new JSONObject().put("entryId", nextEntryId++).put("tournamentId", open.getInt("tournamentId"))
				.put("username", player).put("status", 0).put("lastUpdated", System.currentTimeMillis());
		entries.put(entry.getInt("entryId"), entry);
		return entry;
	}

	/** A tournament whose seats all have scores, or whose time is up, is finished: each place gets its prize. */
	private void settle(JSONObject instance) throws JSONException {
		JSONObject template = template(instance.getInt("templateId"));
		List<JSONObject> in = entriesOf(instance.getInt("tournamentId"));
		int limit = template.getInt("playerLimit");
		boolean timeUp = instance.has("ends") && System.currentTimeMillis() >= instance.getLong("ends");
		if (instance.optBoolean("finished") || !timeUp && (limit <= 0 || in.size() < limit || in.stream().anyMatch(e -> e.optInt("status") != 4))) {
			return;
		}
		instance.put("finished", true);
		for (int place = 1; place <= in.size() && in.get(place - 1).has("score"); place++) {
			in.get(place - 1).put("place", place);
		}
		org.json.JSONArray prizes = template.optJSONArray("prizes");
		for (int place = 1; place <= in.size() && in.get(place - 1).has("score") && prizes != null && place <= prizes.length(); place++) {
			JSONObject entry = in.get(place - 1), prize = prizes.getJSONObject(place - 1), user = users.get(entry.getString("username"));
			entry.put("cashPrize", prize.optDouble("cash", 0)).put("pointsPrize", prize.optInt("points", 0));
			if (user != null) {
				user.put("balance", user.getDouble("balance") + prize.optDouble("cash", 0))
						.put("pointsBalance", user.getInt("pointsBalance") + prize.optInt("points", 0));
			}
		}
	}

	/** The tournament as the screens read it, with its players' standings. */
	private JSONObject tournamentJson(JSONObject instance, String username) throws JSONException {
		settle(instance);
		JSONObject json = new JSONObject(template(instance.getInt("templateId")).toString());
		org.json.JSONArray players = new org.json.JSONArray();
		int place = 0;
		boolean joined = false;
		for (JSONObject entry : entriesOf(instance.getInt("tournamentId"))) {
			boolean scored = entry.has("score");
			players.put(new JSONObject().put("displayName", entry.getString("username")).put("entryId", String.valueOf(entry.getInt("entryId")))
					.put("status", entry.getInt("status")).put("place", scored ? ++place : 0)
					.put("cashPrize", entry.optDouble("cashPrize", 0)).put("pointsPrize", entry.optInt("pointsPrize", 0))
					.put("metrics", new org.json.JSONArray().put(new JSONObject().put("name", "score").put("value", scored ? format(entry.getDouble("score")) : ""))));
			joined |= entry.getString("username").equals(username) && entry.getInt("status") < 2; // a seat not played yet
		}
		boolean finished = instance.optBoolean("finished");
		if (instance.has("ends")) {
			json.put("secondsLeft", Math.max(0, (instance.getLong("ends") - System.currentTimeMillis() + 999) / 1000));
		}
		return json.put("tournamentId", instance.getInt("tournamentId")).put("players", players).put("joined", joined)
				.put("finished", finished).put("active", !finished).put("awaitingPlayers", !finished && players.length() < json.getInt("playerLimit"));
	}

	private static String format(double score) {
		return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
	}

	private static String date(long millis) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return format.format(new java.util.Date(millis));
	}

	private JSONObject tournaments(String path, Map<String, String> request) throws JSONException {
		String username = sessions.get(request.get("authToken"));
		if (username == null) {
			return failure(401, "Please log in.");
		}
		JSONObject user = users.get(username);
		switch (path) {
			case "TOURNAMENT_INFO": {
				org.json.JSONArray lobby = new org.json.JSONArray();
				boolean cash = false;
				for (JSONObject template : templates) {
					lobby.put(template);
					cash |= template.optDouble("cashFee", 0) > 0;
				}
				long played = entries.values().stream().filter(e -> e.optString("username").equals(username) && e.has("score")).count();
				long wins = entries.values().stream().filter(e -> e.optString("username").equals(username) && e.optInt("place") == 1).count();
				return success(new JSONObject().put("tournaments", lobby).put("cashEnabled", cash).put("played", played).put("wins", wins));
			}
			case "TOURNAMENT_JOIN":
			case "TOURNAMENT_JOIN_BY_IP": {
				JSONObject instance = instances.get(Integer.parseInt(request.getOrDefault("tournamentId", "0")));
				int templateId = instance != null ? instance.getInt("templateId") : Integer.parseInt(request.getOrDefault("tournamentTemplateId", "0"));
				JSONObject template = template(templateId);
				if (template == null) {
					return failure(404, "This tournament does not exist.");
				}
				double cashFee = template.optDouble("cashFee", 0);
				int pointsFee = template.optInt("pointsFee", 0);
				if (user.getDouble("balance") < cashFee || user.getInt("pointsBalance") < pointsFee) {
					return failure(402, "You do not have enough funds to enter this tournament.");
				}
				user.put("balance", user.getDouble("balance") - cashFee).put("pointsBalance", user.getInt("pointsBalance") - pointsFee);
				JSONObject entry = enter(templateId, username);
				return success(new JSONObject().put("tournamentId", entry.getInt("tournamentId")).put("playerId", username)
						.put("entryId", entry.getInt("entryId")).put("status", 0).put("gameRules", template.optJSONArray("gameRules"))
						.put("tournamentRules", new org.json.JSONArray().put(new JSONObject().put("metricName", "score").put("sortOrder", "desc"))));
			}
			case "TOURNAMENT_UPDATE_PLAYER_STATUS":
			case "TOURNAMENT_LEAVE": {
				JSONObject entry = entries.get(Integer.parseInt(request.getOrDefault("entryId", "0")));
				if (entry == null || !entry.getString("username").equals(username)) {
					return failure(404, "This entry does not exist.");
				}
				if (path.equals("TOURNAMENT_LEAVE")) {
					if (entry.getInt("status") != 0) {
						return failure(400, "This game has started.");
					}
					entries.remove(entry.getInt("entryId"));
					JSONObject template = template(instances.get(entry.getInt("tournamentId")).getInt("templateId"));
					user.put("balance", user.getDouble("balance") + template.optDouble("cashFee", 0))
							.put("pointsBalance", user.getInt("pointsBalance") + template.optInt("pointsFee", 0));
				} else {
					entry.put("status", Integer.parseInt(request.getOrDefault("status", "0"))).put("lastUpdated", System.currentTimeMillis());
				}
				return success(new JSONObject().put("user", user));
			}
			case "TOURNAMENT_POST_GAME_RESULT": {
				JSONObject posted = new JSONObject(request.getOrDefault("LanravoTournamentGameResultRequest", "{}"));
				JSONObject instance = instances.get(posted.optInt("tournamentId"));
				org.json.JSONArray results = posted.optJSONArray("results");
				for (int i = 0; instance != null && results != null && i < results.length(); i++) {
					JSONObject result = results.getJSONObject(i), entry = entries.get(result.optInt("entryId"));
					if (entry == null || !entry.getString("username").equals(username) || entry.getInt("tournamentId") != posted.optInt("tournamentId")) {
						return failure(404, "This entry does not exist.");
					}
					org.json.JSONArray metrics = result.optJSONArray("metrics");
					for (int m = 0; metrics != null && m < metrics.length(); m++) {
						if ("score".equals(metrics.getJSONObject(m).optString("name"))) {
							entry.put("score", Double.parseDouble(metrics.getJSONObject(m).getString("value")));
						}
					}
					entry.put("status", entry.has("score") ? 4 : result.optInt("gamestatus", 3)).put("lastUpdated", System.currentTimeMillis());
				}
				if (instance == null) {
					return failure(404, "This tournament does not exist.");
				}
				settle(instance);
				JSONObject tournament = tournamentJson(instance, username);
				return success(new JSONObject().put("user", user).put("tournamentList", new org.json.JSONArray()
						.put(new JSONObject().put("tournament", tournament).put("playerMetrics", tournament.getJSONArray("players")))));
			}
			case "TOURNAMENT_STATUS": {
				JSONObject instance = instances.get(Integer.parseInt(request.getOrDefault("id", "0")));
				if (instance == null) {
					return failure(404, "This tournament does not exist.");
				}
				// once the player's seat is played, the results' prompts, each once per account: to change the
				// user name sign-up gave, else the deposit offer to an account that never deposited
				String userId = user.getString("userId");
				boolean played = entriesOf(instance.getInt("tournamentId")).stream().anyMatch(e -> e.optString("username").equals(username) && e.optInt("status") >= 2);
				boolean signUpName = username.equals(signUpNames.get(userId));
				return success(new JSONObject().put("tournament", tournamentJson(instance, username)
						.put("promptForUsernameChange", played && signUpName && prompted.add("username:" + userId))
						.put("promptForDepositOffer", played && !signUpName && !depositors.contains(userId) && prompted.add("deposit:" + userId))));
			}
			default: { // USER_GAME_HISTORY
				String player = request.getOrDefault("username", username);
				org.json.JSONArray history = new org.json.JSONArray();
				for (JSONObject entry : entries.values()) {
					if (!entry.getString("username").equals(player)) {
						continue;
					}
					JSONObject instance = instances.get(entry.getInt("tournamentId"));
					JSONObject tournament = tournamentJson(instance, player);
					int position = 0;
					for (int i = 0; i < tournament.getJSONArray("players").length(); i++) {
						JSONObject row = tournament.getJSONArray("players").getJSONObject(i);
						position = row.getString("entryId").equals(String.valueOf(entry.getInt("entryId"))) ? row.getInt("place") : position;
					}
					history.put(new JSONObject().put("tournamentId", entry.getInt("tournamentId")).put("tournamentName", tournament.optString("name"))
							.put("tournamentState", instance.optBoolean("finished") ? 3 : 1).put("status", entry.getInt("status")).put("position", position)
							.put("dateCreated", date(entry.getLong("lastUpdated"))).put("lastUpdated", date(entry.getLong("lastUpdated")))
							.put("prizeAmount", entry.optDouble("cashPrize", 0)).put("prizePoints", entry.optInt("pointsPrize", 0))
							.put("gameMetrics", new org.json.JSONArray().put(new JSONObject().put("name", "score").put("value", entry.has("score") ? format(entry.getDouble("score")) : ""))));
				}
				return success(new JSONObject().put("history", history));
			}
		}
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
