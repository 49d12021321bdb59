/*
 * Reports a web view's load progress; WebOfferwallActivity shows it in its title.
 */
package com.w3i.offerwall.listeners;

import android.webkit.WebView;

public interface OnWebViewProgressChanged {
	void progressChanged(WebView view, int newProgress);
}
