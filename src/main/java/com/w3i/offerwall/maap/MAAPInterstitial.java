/*
 * Shows a full-screen MAAP ad page that can close itself. Its web client catches a link starting
 * with w3imaap:dismissView and reports it to the OnDismiss listener, while every other link goes
 * to the base client in MAAPWebView. The listener is set after construction and cleared in
 * destroy.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MAAPInterstitial extends MAAPWebView {

    public MAAPInterstitial(Context context) {
        super(context);
        init();
    }

    public MAAPInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MAAPInterstitial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    protected void _setWebViewClient() {
        setWebViewClient(new InterstitialWebViewClient());
    }

    public interface OnDismiss {
        void onDismiss(WebView view);
    }

    private class InterstitialWebViewClient extends CustomWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean r;
            // Returning true keeps the WebView from trying to load this custom scheme; with no
            // listener set, the link is simply swallowed.
            if (url.startsWith("w3imaap:dismissView")) {
                if (listener != null) {
                    listener.onDismiss(view);
                }
                r = true;
            } else {
                r = super.shouldOverrideUrlLoading(view, url);
            }

            return r;
        }
    }

    private OnDismiss listener = null;

    public void setOnDismissListener(OnDismiss listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        listener = null;
        super.destroy();
    }
}
