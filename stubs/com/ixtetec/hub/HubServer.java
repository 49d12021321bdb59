/*
 * Stand-in for the ad and purchase hub's servers (a game's servers are not rebuilt): config,
 * member registration, privacy agreement, ad rewards, push log, the push server and billing, on
 * 127.0.0.1. The hub's hidden URLs reach it through the JVM's http.proxyHost/http.proxyPort, so it
 * serves by path and parameters. It answers from what it holds: the services, products, rewards
 * and orders that were set up or sent to it.
 */
package com.ixtetec.hub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HubServer {
	/** The billing protocol's AES key, as the app holds it. */
	private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes();

	private final HttpServer server;
	public final String base;
	private final Map<String, JSONObject> services = new HashMap<String, JSONObject>();
	private final Map<String, String[]> products = new HashMap<String, String[]>();
	private final Map<String, List<String[]>> rewards = new HashMap<String, List<String[]>>();
	private final Map<Long, String[]> orders = new HashMap<Long, String[]>();
	private final Set<String> members = new HashSet<String>();
	private final Set<String> agreed = new HashSet<String>();
	/** What the hub was told: push logs, push server calls, member registrations. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private int transactions, nextOrder = 5000;

	public HubServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
		if (("" + server.getAddress().getPort()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Registers a game with the hub; the config returned is the one served, to change at will. */
	public synchronized JSONObject service(String key, String provider) throws Exception {
		JSONObject env = new JSONObject()
				.put("service", new JSONObject().put("provider", provider)
						.put("agreement", new JSONObject().put("active", true).put("url", base + "/agreement"))
						.put("arm", new JSONObject().put("active", true).put("1", "ARM-SKT-" + key).put("2", "ARM-LGU-" + key)))
				.put("plugin", new JSONObject().put("flurry", new JSONObject().put("active", true).put("key", "flurry-" + key)))
				.put("member", new JSONObject().put("regist", new JSONObject().put("active", true).put("url", base + "/member")))
				.put("ads", new JSONObject().put("tnk", new JSONObject().put("active", true)
						.put("appId", "tnk-" + key).put("appKey", "tnkkey-" + key).put("title", "Free coins")))
				.put("promote", new JSONObject()
						.put("onmain", new JSONObject().put("active", true).put("url", base + "/promote/main")
								.put("backgroundColor", "#ff8800").put("height", 100))
						.put("onshop", new JSONObject().put("active", true).put("url", base + "/promote/shop")
								.put("gravity", "TOP").put("backgroundColor", "#2e7d32").put("height", 120)))
				.put("push", new JSONObject().put("c2dm", new JSONObject().put("active", true).put("url", "127.0.0.1")
						.put("port", "" + server.getAddress().getPort()).put("registerId", "push@" + key).put("appId", key)));
		services.put(key, env);
		return env;
	}

	/** A product of a game, by the external id the game buys it with. */
	public synchronized void product(String key, String externalId, String productKey, String appId, String description) {
		products.put(key + "/" + externalId, new String[] { productKey, appId, description });
	}

	/** Grants a reward to a device; it is handed out until the game completes it. */
	public synchronized String reward(String deviceId, int point) {
		String id = "T" + (++transactions);
		rewards.computeIfAbsent(deviceId, d -> new ArrayList<String[]>()).add(new String[] { "" + point, id });
		return id;
	}

	private void handle(HttpExchange exchange) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			Map<String, String> p = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			parse(body.toString("UTF-8"), p);
			String path = exchange.getRequestURI().getPath();
			String answer;
			synchronized (this) {
				answer = answer(path, p);
			}
			byte[] out = answer == null ? new byte[0] : answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private String answer(String path, Map<String, String> p) throws Exception {
		String type = p.get("type");
		if ("getEncServiceConfig".equals(type)) {
			JSONObject env = services.get(new JSONObject(p.get("etzJsonData")).optString("service_key"));
			if (env == null) {
				return new JSONObject().put("ResultCode", -1).put("ReturnString", "Unknown service key").toString();
			}
			return new JSONObject().put("ResultCode", 0).put("ReturnString", "OK")
					.put("serviceDefaultConfig", new JSONObject().put("etzEnv", env)).toString();
		}
		if ("GetPrivateInfoAgreementInfo".equals(type)) {
			String phone = new JSONObject(p.get("etzJsonData")).optString("userDeviceCTN");
			return new JSONObject().put("agreed", agreed.contains(phone)).put("title", "Privacy")
					.put("message", "This game keeps your phone number and device id to deliver rewards and pushes.").toString();
		}
		if (p.containsKey("etzJsonData")) {
			return billing(new JSONObject(new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(p.get("etzJsonData"))), "UTF-8")));
		}
		if (p.containsKey("jsonParam")) {
			log.add("log " + p.get("jsonParam"));
			return "OK";
		}
		if (p.containsKey("msg_type")) {
			log.add("push " + p);
			return "OK";
		}
		if (p.containsKey("udid")) {
			List<String[]> pending = rewards.getOrDefault(p.get("udid"), new ArrayList<String[]>());
			if (p.containsKey("transactionid")) {
				List<String> done = List.of(p.get("transactionid").split(","));
				return pending.removeIf(r -> done.contains(r[1])) ? "TRUE" : "FALSE";
			}
			StringBuilder xml = new StringBuilder("<rewards>");
			for (String[] r : pending) {
				xml.append("<item><point>").append(r[0]).append("</point><transactionid>").append(r[1]).append("</transactionid></item>");
			}
			return xml.append("</rewards>").toString();
		}
		if (path.equals("/member")) {
			members.add(p.get("service_key") + "/" + p.get("deviceid"));
			log.add("member " + p.get("deviceid"));
			return "M" + members.size();
		}
		if (path.startsWith("/promote/")) {
			return "<html><body>" + path.substring(9) + " promotion</body></html>";
		}
		return null;
	}

	private String billing(JSONObject request) throws Exception {
		String[] product = products.get(request.optString("service_key") + "/" + request.optString("external_ID"));
		JSONObject answer = new JSONObject().put("etzResult", "resSuccess");
		switch (request.optString("etzRequest")) {
		case "reqProductInfo":
			if (product == null) {
				answer.put("etzResult", "resError").put("etzErrorMessage", "404");
			} else {
				answer.put("product_Key", product[0]).put("product_APP_ID", product[1]).put("product_description", product[2]);
			}
			break;
		case "reqOrder":
			if (product == null) {
				answer.put("etzResult", "resError").put("etzErrorMessage", "404");
			} else {
				orders.put((long) ++nextOrder, product);
				answer.put("order_NO", nextOrder);
			}
			break;
		case "reqCertBill":
			long order = request.optLong("order_NO");
			String[] ordered = orders.get(order);
			answer.put("order_NO", order).put("order_State", ordered != null && Payments.isPaid(ordered[0]) ? 1 : 2);
			break;
		default:
			answer.put("etzResult", "resError").put("etzErrorMessage", "400");
		}
		return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, answer.toString().getBytes("UTF-8")));
	}

	private static byte[] crypt(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// sent as is
			}
			into.put(name, value);
		}
	}
}
