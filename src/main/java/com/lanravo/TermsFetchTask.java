/*
 * Downloads the terms-of-service text with an HTTP GET on an AsyncTask background thread and hands
 * it to a TermsResultHandler on the main thread. The fetch records the HTTP status in a field, and
 * onPostExecute reads that field to pick the loaded or the failed callback. Both callbacks store
 * text on the dialog activity and mark its session valid.
 */
package com.lanravo;

import android.os.AsyncTask;

import com.lanravo.android.client.ui.TermsOfServiceDialogActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class TermsFetchTask extends AsyncTask {
	private HttpClient httpClient;
	private URI uri;
	private int statusCode;
	private TermsResultHandler listener;
	
	public TermsFetchTask(final String uri, final TermsResultHandler listener) {
		this.listener = listener;
		this.httpClient = GcmClient.getHttpClient();
		
		try {
			this.uri = new URI(uri);
		} catch (Exception e) { }
	}
	
	private String fetchContent() {
		String content = null;
		
		try {
			final HttpGet request = new HttpGet(this.uri);
			final HttpResponse response = httpClient.execute(request);
			// The status is recorded before the body is read. A reply that is not 200 still has
			// its body read and returned, but it is routed to the failure callback.
			this.statusCode = response.getStatusLine().getStatusCode();
			final InputStream ips = response.getEntity().getContent();
			
			final BufferedReader buf = new BufferedReader(new InputStreamReader(ips));
			final StringBuffer sb= new StringBuffer("");
			String line = "";
			
			// readLine drops line breaks, so a body with the two lines "a" and "b" arrives as
			// "ab".
			while ((line = buf.readLine()) != null) {
				sb.append(line);
			}
			
			buf.close();
			ips.close();
			content = sb.toString();

		} catch (IOException e) {
			// On an I/O error statusCode is 0, even after a 200, so the failure path runs and the
			// message is not shown.
			this.statusCode = 0;
			content = e.getMessage();
		}
		
		return content;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.fetchContent();
	}
	
	@Override
    protected void onPostExecute(Object result) {        
        final String content = (String) result;
        
        // A cancelled task or a missing listener reports nothing.
        if (this.listener != null && !isCancelled()) {
        	// Only exactly 200 counts as success; 204 and 404 both call onLoadFailed.
        	if (this.statusCode == 200) {
        		this.listener.onTermsLoaded(content);
        	} else {
        		this.listener.onLoadFailed();
        	}
        }
    }
	
	/**
	 * Both callbacks call markSessionValid, so the dialog moves on whether or not the text loaded,
	 * and shows a fixed message on failure.
	 */
	public static class TermsResultHandler {
		public final TermsOfServiceDialogActivity activity;
		
		public TermsResultHandler(final TermsOfServiceDialogActivity activity) {
			this.activity = activity;
		}
		
		public void onTermsLoaded(final String termsText) {
			((TermsOfServiceDialogActivity)this.activity).termsText = termsText;
			((TermsOfServiceDialogActivity)this.activity).markSessionValid();
		}
		
		public void onLoadFailed() {
			((TermsOfServiceDialogActivity)this.activity).termsText =
					"Could not load terms of service. Please try again.";
			((TermsOfServiceDialogActivity)this.activity).markSessionValid();
		}
	}
}
