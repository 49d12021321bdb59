/*
 * Base WebView for MAAP ads: JavaScript is enabled, the user agent matches the one HttpThread
 * sends, and every link the page tries to open is handed to ActivityManager.moveToMarket instead
 * of loading in the view.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.ActivityManager;

public class MAAPWebView extends WebView {

    public MAAPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MAAPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MAAPWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        _setWebViewClient();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString("Apache-HttpClient/UNAVAILABLE (java 1.4)");
    }

    /**
     * Called from init inside the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected void _setWebViewClient() {
        setWebViewClient(new CustomWebViewClient());
    }
    
    protected class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("MAAPWebView: Intercepted url - " +url);
            new ActivityManager().moveToMarket(getContext(), url);
            // Returning true stops the WebView itself from navigating.
            return true;
        }
    }
}
