/*
 * Stand-in for the cross-promotion server (an ad service, not rebuilt here). It runs on 127.0.0.1
 * with a free port; com.jalvedex.cross.internal.Config.serverUrl points the SDK at it. It holds the
 * apps that promote each other and each device's points: connect names its addresses, the panel
 * lists the other apps, the full-screen ad shows them in turn, points are read and consumed.
 * Requests carry app_id, key and udid; an unknown app or key is refused (403).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrossPromotionServer implements HttpHandler {
	/** The apps that promote each other: id, key, name, description, package. */
	private static final String[][] APPS = {
			{"sushichop", "sushichop-cross-key", "Sushi Chop", "Slice the sushi before it falls!", "com.evdetro.entaz.sushichop"},
			{"noodlerun", "noodlerun-cross-key", "Noodle Run", "Run the noodle bar at rush hour.", "com.example.noodlerun"},
			{"dumplingdrop", "dumplingdrop-cross-key", "Dumpling Drop", "Stack the dumplings sky high.", "com.example.dumplingdrop"},
			{"tempuratower", "tempuratower-cross-key", "Tempura Tower", "Fry, flip and build.", "com.example.tempuratower"}};

	/** Each device's points, by udid. */
	public final Map<String, Integer> points = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Integer> adsShown = new ConcurrentHashMap<String, Integer>();
	private final HttpServer http;

	private CrossPromotionServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this);
		http.start();
	}

	public static CrossPromotionServer start() throws IOException {
		return new CrossPromotionServer();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		String udid = q.get("udid");
		int status = 200;
		String body;
		try {
			if (!known(q.get("app_id"), q.get("key"))) {
				status = 403;
				body = "unknown app or key";
			} else if (path.equals("/connect")) {
				body = new JSONObject().put("connectUrl", url() + "connect").put("panelUrl", url() + "panel")
						.put("fullAdUrl", url() + "fullad").put("pointUrl", url() + "point")
						.put("consumeUrl", url() + "consume?amount={1}").put("refreshPeriod", 600000).toString();
			} else if (path.equals("/panel")) {
				body = others(q.get("app_id")).toString();
			} else if (path.equals("/fullad")) {
				JSONArray others = others(q.get("app_id"));
				int shown = adsShown.merge(udid, 1, Integer::sum);
				body = others.getJSONObject((shown - 1) % others.length()).toString();
			} else if (path.equals("/point")) {
				body = String.valueOf(points.getOrDefault(udid, 0));
			} else if (path.equals("/consume")) {
				body = String.valueOf(consume(udid, Integer.parseInt(q.get("amount"))));
			} else {
				status = 404;
				body = "no " + path;
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static boolean known(String appId, String key) {
		for (String[] app : APPS) {
			if (app[0].equals(appId) && app[1].equals(key)) {
				return true;
			}
		}
		return false;
	}

	/** The apps promoted to the app asking: all but itself. */
	private static JSONArray others(String appId) throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] app : APPS) {
			if (!app[0].equals(appId)) {
				list.put(new JSONObject().put("id", app[0]).put("name", app[2]).put("desc", app[3])
						.put("url", "market://details?id=" + app[4]));
			}
		}
		return list;
	}

	/** The points left after taking amount, or -2 when the device hasn't that many. */
	private synchronized int consume(String udid, int amount) {
		int have = points.getOrDefault(udid, 0);
		if (amount <= 0 || amount > have) {
			return -2;
		}
		points.put(udid, have - amount);
		return have - amount;
	}
}
