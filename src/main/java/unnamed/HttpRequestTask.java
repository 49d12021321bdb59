/*
 * AsyncTask that takes {url, params, tag}. The background step posts params as a form through the
 * static request method, and the result goes to the callback together with the tag. request can
 * also be called directly, in which case it blocks its caller.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form parameters to a URL off the main thread and hands the response body (null on any
 * failure) to its callback on the main thread. Values are sent as given: callers encode them.
 */
public class HttpRequestTask extends AsyncTask<Object, Void, byte[]> {
	private final ResponseCallback callback;
	private String tag;

	public HttpRequestTask(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	protected byte[] doInBackground(Object... request) {
		// The tag is saved here so onPostExecute can pass it on; the array order is url, then
		// String[][] params, then tag.
		tag = (String) request[2];
		return request((String) request[0], (String[][]) request[1]);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		callback.onRequestCallback(tag, result);
	}

	public static byte[] request(String url, String[][] params) {
		try {
			StringBuilder form = new StringBuilder();
			for (String[] param : params) {
				// Each pair is a name then a value, joined as name=value with & between them; for
				// example, {{"a","1"},{"b","2"}} gives a=1&b=2.
				form.append(form.length() == 0 ? "" : "&").append(param[0]).append('=').append(param[1]);
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Any status other than 200, including other 2xx codes, is reported as null, the same
			// as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			return body.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
