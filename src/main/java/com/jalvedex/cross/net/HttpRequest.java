package com.jalvedex.cross.net;

import com.jalvedex.cross.utils.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** A GET request. run() sends it on the calling thread; the callback has the answer when it returns. */
public class HttpRequest implements Runnable {
	public URL url;
	public ResponseCallback callback;

	public HttpRequest(URL url) {
		this.url = url;
	}

	@Override
	public void run() {
		// Stays -1 when no connection or no status came, and onFailure gets it as is.
		int status = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			status = connection.getResponseCode();
			// Only a 2xx status counts as an answer. The callback reads the body from the
			// still-open connection.
			if (status / 100 == 2) {
				callback.onResponse(connection);
				return;
			}
		} catch (IOException e) {
			FileUtils.log("request to " + url + " failed: " + e);
		}
		callback.onFailure(status);
	}

	public static interface ResponseCallback {
		public void onResponse(URLConnection urlConnection);

		/** status: the HTTP status, or -1 when no answer came. */
		public void onFailure(int status);
	}
}
