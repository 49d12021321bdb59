/*
 * Performs one HTTP exchange for a Request and fills the Response that the request itself creates
 * through generateResponse. The URL and method come from the request, and only a POST with a
 * non-null body sends one, as UTF-8 JSON. The status code is set before the body, so a Response
 * subclass that checks the status inside setResponse already sees it.
 */
package com.w3i.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Sends a request over HttpURLConnection: its body as JSON for a POST, and reads the reply into
 * the request's own Response.
 */
public class HTTPServiceManager implements IHTTPServiceManager {
	/**
	 * Connect and read timeouts in milliseconds, 30 seconds each.
	 */
	private static final int TIMEOUT = 30000;
	private Proxy proxy;

	public HTTPServiceManager() {
	}

	public HTTPServiceManager(Proxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public Response execute(Request request) throws IOException {
		URL url = new URL(request.getUrl());
		HttpURLConnection connection = (HttpURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(request.getHttpAction().name());
			// A GET, or a POST with a null body, opens no output stream and sends no body.
			if (request.getHttpAction() == Request.HTTP_ACTION.POST && request.getRequest() != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(request.getRequest().getBytes("UTF-8"));
				out.close();
			}
			Response response = request.generateResponse();
			response.setStatusCode(connection.getResponseCode());
			response.setStatus(connection.getResponseMessage());
			// Codes of 400 and above are read from the error stream, which can be null; the body
			// is then left null instead of failing.
			InputStream in = response.getStatusCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			response.setResponse(in == null ? null : read(in));
			return response;
		} finally {
			// Runs on success and on IOException alike, so the connection is always released.
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream, and never 0 with a 4096-byte buffer, so the loop stops
		// only at the end.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	@Override
	public void release() {
		proxy = null;
	}
}
