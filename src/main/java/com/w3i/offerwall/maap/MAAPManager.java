/*
 * Fetches MAAP ad HTML for the current session and turns it into a view. createBanner and
 * createInterstitial do nothing without a session; otherwise each builds a request URL and starts
 * an HttpThread. That thread downloads on a worker thread and posts a message back to a Handler on
 * the calling thread. The handler then either hands a MAAPBanner to the banner listener or starts
 * MAAPInterstitialActivity, and on failure it just drops its references.
 */
package com.w3i.offerwall.maap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.SessionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Creates MAAP banner and interstitial views.
 * 
 */
public class MAAPManager {

    /**
     * Sent as ThemeId in both banner and interstitial requests.
     */
    private static int THEME = 6;
    private static final String MAAP_URL = "https://api.vendor.example";

    /**
     * Distinct what-codes that HttpThread posts to its handler; the banner or interstitial code is
     * chosen per request and is sent only on an HTML response.
     */
    private static final int MSG_BANNER_SUCCESS = 342332;
    private static final int MSG_INTERSTITIAL_SUCCESS = 32133;
    private static final int MSG_FAIL = 663242;
    private static final long TEST_SESSION_ID = 813974331L;
    

    public static final String EXTRA_URL = "url";

    /**
     * Static and shared: each banner request keeps the listener set when it was made, so a second
     * createBanner call does not take the first one's banner.
     */
    public static MAAPBannerCreated bannerListener;

    /**
     * Will create a banner for use in MAAP
     *
	 * @param context
     * @param listener
     */
	public static void createBanner(Context context, MAAPBannerCreated listener) {
        // Without a session nothing is requested and the listener is never called.
        if(SessionManager.hasSession()) {
            bannerListener = listener;
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Banner", THEME), MSG_BANNER_SUCCESS, context);
        }
    }

    /**
     * Will create an interstitial for use in MAAP
     *
	 * @param context
     */
	public static void createInterstitial(Context context) {
        if(SessionManager.hasSession()) {
            new HttpThread(generateUrl(SessionManager.getSessionId(), "Interstitial", THEME), MSG_INTERSTITIAL_SUCCESS, context);
        }
    }

    /**
     * Appends the parts in order. For session 12345, "Banner" and theme 6, the result is MAAP_URL
     * followed by /MaapApi/GetFeaturedOffer.aspx?SessionId=12345&AdUnitId=Banner&ThemeId=6.
     */
    private static String generateUrl(long session, String adUnitId, int themeId) {
        StringBuffer url = new StringBuffer();
        url.append(MAAP_URL);
        url.append("/MaapApi/GetFeaturedOffer.aspx");
        url.append("?SessionId=");
        url.append(session);
        url.append("&AdUnitId=");
        url.append(adUnitId);
        url.append("&ThemeId=");
        url.append(themeId);
        Log.i("MAAPManager: generated url = " +url.toString());
        return url.toString();
    }

    /**
     * Handles one request per instance: the constructor starts the download at once, so the fields
     * set before that are its only inputs, and htmlData is filled on the worker before the success
     * message is sent.
     */
    static class HttpThread implements Runnable {

        private int handlerMessage;
        private String url;
		private String htmlData;
		private Context context;
		private MAAPBannerCreated listener = bannerListener;

		/**
		 * Created on the thread that calls createBanner or createInterstitial, so that thread
		 * needs a Looper, and the success paths build views and start activities there rather than
		 * on the download thread.
		 */
		private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BANNER_SUCCESS:
                        bannerSuccess();
                        break;
                    case MSG_INTERSTITIAL_SUCCESS:
                        interstitialSuccess();
                        break;
                    case MSG_FAIL:
                        clean();
                        break;
                    default:
                        break;
                }
            }
        };
        
        HttpThread(String url, int handlerMessage, Context ctx) {
            this.url = url;
            this.context = ctx;
            this.handlerMessage = handlerMessage;
            // Started last so url, context and handlerMessage are set before run reads them.
            Thread t = new Thread(this);
            t.start();
        }

        final void bannerSuccess() {
            if (listener != null) {
                MAAPBanner banner = new MAAPBanner(context);
                banner.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
                // MAAPBanner does not mark itself loaded for loadDataWithBaseURL, so without
                // setLoaded the banner would stay GONE.
                banner.setLoaded();
                listener.bannerCreated(banner);
            }
            clean();
        }

        final void interstitialSuccess() {
            Intent intent = new Intent(context, MAAPInterstitialActivity.class);
            intent.putExtra(MAAPInterstitialActivity.INTENT_EXTRA_URL, url);
            intent.putExtra(MAAPInterstitialActivity.INTENT_EXTRA_HTML_DATA, htmlData);
            // An application or service context has no task to start the activity in, so it gets
            // NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            clean();
        }

        /**
         * Drops the context and handler once the single result is handled, so the thread object no
         * longer holds the caller's context.
         */
        final void clean() {
            context = null;
            handler = null;
        }

        @Override
        public void run() {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpRequest = new HttpGet(url);
                // This is the same user agent string that MAAPWebView sets on its WebViews.
                httpClient.getParams().setParameter("http.useragent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");

                HttpResponse httpResponse = httpClient.execute(httpRequest);
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // Any status below 400 counts as success and is judged by its content type; 400
                // and above logs the body and fails.
                if (statusCode < 400) {
                    String contentType = null;
                    // Takes the first header named exactly Content-Type; if none matches,
                    // contentType stays null and the contains call below throws, which the catch
                    // turns into MSG_FAIL.
                    Header[] headers = httpResponse.getAllHeaders();
                    for (Header h : headers) {
                        if (h.getName().equals("Content-Type")) {
                            contentType = h.getValue();
                            break;
                        }
                    }

                    if (contentType.contains("text/plain")) {
                        Log.e("HttpThread: The content is plain text.");
                        Log.i("HttpThread: content - " +convertStreamToString(httpResponse.getEntity().getContent()));
                        handler.sendEmptyMessage(MSG_FAIL);
                    } else if (contentType.contains("text/html")) {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        htmlData = convertStreamToString(httpEntity.getContent());
                        // htmlData is assigned before the message is sent, so the handler reads
                        // the downloaded page; the entity is consumed afterwards on this thread.
                        handler.sendEmptyMessage(handlerMessage);
                        httpEntity.consumeContent();
                        Log.i("HttpThread: The content is html.");
                        Log.i("HttpThread: content - " + htmlData);
                    } else {
                        Log.e("HttpThread: The content is in invalid format. " + contentType);
                        handler.sendEmptyMessage(MSG_FAIL);
                    }
                }
                else {
                    Log.e("HttpThread: Error while downloading the Banner content. Status code " + statusLine.getStatusCode());
                    Log.e("HttpThread: Content - " +convertStreamToString(httpResponse.getEntity().getContent()));
                    handler.sendEmptyMessage(MSG_FAIL);
                }
            }
            catch (Exception e) {
                // Any exception, whether from the network, the stream or a missing header, ends in
                // MSG_FAIL so the handler still releases its references.
                Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", e);
                handler.sendEmptyMessage(MSG_FAIL);
            }
        }
        
        
        /**
         * Reads the InputStream as UTF-8 in chunks into a StringWriter and
         * returns its contents. Returns an empty string if the stream is null
         * or reading fails.
         */
        public String convertStreamToString(InputStream is) {

            if (is != null) {
                try {
                        Writer writer = new StringWriter();
                        char[] buffer = new char[1024];
                        try {
                                Reader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                                int n;
                                while (( n= reader.read(buffer)) != -1) {
                                    writer.write(buffer,0,n);
                                }
                        } finally {
                                // Closing in finally releases the response stream even when a read
                                // throws.
                                is.close();
                        }
                        return writer.toString();
                } catch (Exception ex) {
                        Log.e("MAAPManager.convertStreamToString(): exception caught.", ex);
                }
            }
            return "";
    }
    }
}
