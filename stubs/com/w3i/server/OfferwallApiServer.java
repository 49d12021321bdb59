/*
 * Stand-in for the offer-wall vendor's API server (the vendor's servers are not rebuilt here), run
 * on 127.0.0.1 with a free port by the start and the tests. The SDK's fixed http URLs reach it
 * through the JVM's http.proxyHost/http.proxyPort (useAsProxy); it serves by path and parameters.
 * It opens and ends sessions, holds each device's balance and featured offer, records offer
 * clicks, redeems and the advertiser's reports; an action reported from a device completes the
 * offers it clicked and credits their reward to its balance, and a redeem moves a balance to the
 * player once.
 */
package com.w3i.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfferwallApiServer {
	/** The offers: id, name, what to do, reward in Coins, store package. */
	private static final String[][] OFFERS = {
		{"7001", "Sushi Dash", "Install and open Sushi Dash.", "50", "com.example.sushidash"},
		{"7002", "Noodle Rush", "Install and reach level 3 of Noodle Rush.", "80", "com.example.noodlerush"}};

	/** A device the server knows, by its Android ID. */
	private static class Device {
		final int number;
		long balance;
		final List<String> clicked = new ArrayList<String>();
		final List<String> completed = new ArrayList<String>();

		Device(int number) {
			this.number = number;
		}
	}

	/** What the server was told, oldest first: "device clicked offer", "device redeemed n", ... */
	public final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> redeems = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, Device> devices = new HashMap<String, Device>();
	private final Map<Long, String> sessions = new HashMap<Long, String>();
	private long nextSession = 5001;
	private final Gson gson = new Gson();
	private final HttpServer server;

	private OfferwallApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				serve(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public static OfferwallApiServer start() throws IOException {
		return new OfferwallApiServer();
	}

	/** Sends this JVM's plain-HTTP requests through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	/** The device's session, or -1 without one. */
	public synchronized long sessionOf(String androidId) {
		for (Map.Entry<Long, String> session : sessions.entrySet()) {
			if (session.getValue().equals(androidId)) {
				return session.getKey();
			}
		}
		return -1;
	}

	public synchronized long balanceOf(String androidId) {
		return device(androidId).balance;
	}

	/** Credits Coins to a device, as a completed offer does. */
	public synchronized void credit(String androidId, long coins) {
		device(androidId).balance += coins;
	}

	private Device device(String androidId) {
		Device device = devices.get(androidId);
		if (device == null) {
			device = new Device(devices.size() + 1);
			devices.put(androidId, device);
		}
		return device;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String operation = path.startsWith("/Api/") ? path.substring(5) : "";
		Map<String, String> query = new HashMap<String, String>();
		if (exchange.getRequestURI().getRawQuery() != null) {
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		JsonObject body = new JsonObject();
		if ("POST".equals(exchange.getRequestMethod())) {
			JsonElement read = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
			body = read.isJsonObject() ? read.getAsJsonObject() : body;
		}
		if (operation.equals("AppWasRun") || operation.equals("ActionTaken")) {
			report(exchange, operation, query);
		} else if (operation.equals("CreateSession")) {
			JsonObject udids = body.getAsJsonObject("UDIDs");
			String androidId = udids != null && udids.has("AndroidId") ? udids.get("AndroidId").getAsString() : null;
			if (androidId == null || !body.has("AppId") || body.get("AppId").getAsLong() <= 0) {
				reply(exchange, 400, json("Violations", violation("An app id and a device id are needed.")));
				return;
			}
			long id = nextSession++;
			sessions.put(id, androidId);
			reply(exchange, 200, json("Session", json("SessionId", id), "W3iDeviceId", String.valueOf(device(androidId).number),
					"IsAfppOfferwallEnabled", true, "Messages", new Object[0], "Violations", new Object[0], "Log", new Object[0]));
		} else {
			JsonObject session = body.getAsJsonObject("Session");
			String androidId = session == null ? null : sessions.get(session.get("SessionId").getAsLong());
			if (androidId == null) {
				reply(exchange, 401, json("Violations", violation("There is no such session.")));
			} else {
				serveSession(exchange, operation, body, session.get("SessionId").getAsLong(), androidId, device(androidId));
			}
		}
	}

	private void serveSession(HttpExchange exchange, String operation, JsonObject body, long sessionId, String androidId,
			Device device) throws IOException {
		if (operation.equals("EndSession")) {
			sessions.remove(sessionId);
			reply(exchange, 200, json());
		} else if (operation.equals("GetFeaturedOffer")) {
			for (String[] offer : OFFERS) {
				if (!device.clicked.contains(offer[0])) {
					reply(exchange, 200, json("Offer", json("Id", Long.parseLong(offer[0]), "DisplayName", offer[1], "IsFeatured", true,
							"ShortConversionActionMessage", offer[2], "PublisherPayoutAmount", offer[3],
							"Currencies", new Object[] {json("DisplayName", "Coins", "IsDefault", true)})));
					return;
				}
			}
			reply(exchange, 200, json());
		} else if (operation.equals("SaveOfferClick")) {
			String[] offer = offer(body.get("OfferId").getAsString());
			if (offer == null) {
				reply(exchange, 400, json("Violations", violation("There is no such offer.")));
				return;
			}
			device.clicked.add(offer[0]);
			clicks.add(androidId + " clicked " + offer[0]);
			reply(exchange, 200, json("RedirectUrl", "market://details?id=" + offer[4]));
		} else if (operation.equals("GetDeviceBalance")) {
			reply(exchange, 200, json("Balances", device.balance > 0 ? new Object[] {coins(device.balance)} : new Object[0]));
		} else if (operation.equals("RedeemCurrency")) {
			long asked = 0;
			for (JsonElement balance : body.getAsJsonArray("Balances")) {
				if (balance.getAsJsonObject().get("Id").getAsLong() == 1) {
					asked += balance.getAsJsonObject().get("Amount").getAsLong();
				}
			}
			if (asked > 0 && asked <= device.balance) {
				device.balance -= asked;
				redeems.add(androidId + " redeemed " + asked);
				reply(exchange, 200, json("Messages", new Object[] {json("Text", "You earned " + asked + " Coins.")}, "Violations", new Object[0]));
			} else {
				reply(exchange, 200, json("Messages", new Object[0], "Violations", violation("There is no such balance to redeem.")));
			}
		} else {
			reply(exchange, 404, json("Violations", violation("There is no operation " + operation + ".")));
		}
	}

	/** The advertiser's reports; an action completes the offers the device clicked. */
	private void report(HttpExchange exchange, String operation, Map<String, String> query) throws IOException {
		String androidId = query.get("AndroidId");
		Device device = device(androidId);
		if (operation.equals("AppWasRun")) {
			actions.add(androidId + " ran app " + query.get("AppId"));
			reply(exchange, 200, json());
			return;
		}
		actions.add(androidId + " took action " + query.get("ActionId") + " in app " + query.get("AppId"));
		long credited = 0;
		for (String id : device.clicked) {
			if (!device.completed.contains(id)) {
				device.completed.add(id);
				credited += Long.parseLong(offer(id)[3]);
			}
		}
		device.balance += credited;
		reply(exchange, 200, json("Credited", credited));
	}

	private static String[] offer(String id) {
		for (String[] offer : OFFERS) {
			if (offer[0].equals(id)) {
				return offer;
			}
		}
		return null;
	}

	private static Map<String, Object> coins(long amount) {
		return json("Id", 1, "DisplayName", "Coins", "Amount", amount, "ExternalCurrencyId", "coins");
	}

	private static Object[] violation(String text) {
		return new Object[] {json("Text", text)};
	}

	private static Map<String, Object> json(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private void reply(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
