/*
 * Shows a slide-in web banner on a shared root FrameLayout: a WebView plus an optional toggle
 * image, both inside an AdBannerLayout. Callers set options through the setters, then call
 * showRollingBanner, which builds the views, loads default HTML and the configured URL, adds the
 * layout to rootLayout and registers the banner with AdPromote. actionToggleButton then moves
 * between open, with the whole WebView shown, and closed, with only the icon strip showing.
 * layoutBanner computes the frame for the current gravity and opened flag. Page JavaScript can
 * call close and setWebviewSize through the registered interface, and several listener and task
 * objects receive this instance.
 */
package ixtetec.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ixtetec.env.Ixtetec;

import unnamed.AdBannerAnimationListener;
import unnamed.AdBannerHideTask;
import unnamed.AdBannerLayout;
import unnamed.AdBannerRefreshTask;
import unnamed.AdBannerTouchListener;
import unnamed.AdBannerToggleClickListener;
import unnamed.AdBannerWebViewClient;
import unnamed.AdRewardCallback;

public class AdBanner {

	public FrameLayout bannerLayout;
	public AdBannerAnimationListener animationListener;
	public boolean animate;
	/**
	 * Field initializers run before the constructor body, which calls rootLayout.getWidth(), so
	 * Ixtetec must already hold a root layout and context.
	 */
	public FrameLayout rootLayout = Ixtetec.getInstance().getRootLayout();
	public Context context = Ixtetec.getInstance().getContext();
	public int webviewHeight;
	public int gravity;
	public boolean opened;
	public boolean progress;
	private int webviewWidth;
	private int iconResId;
	private WebView webView;
    private String tagName;
	/**
	 * Stays 0 until showRollingBanner decodes an icon, so without an icon a closed banner is moved
	 * fully off screen.
	 */
	private int iconHeight;
	private Object javascriptInterfaceObject;
	private String javascriptInterfaceName;
	private boolean loaded;
	private int backgroundColor;
	private String url;
	private String defaultHtml;
	private String baseUrl;
	private boolean cacheEnabled;
	private String zoomDensity;

	/**
	 * Marks whether the page has loaded; actionToggleButton reloads the URL on opening only when
	 * this is set.
	 */
	public static void setLoaded(AdBanner banner, boolean value) {
		banner.loaded = value;
	}

	public AdBanner() {
		// Resource id 0 means no toggle button is created.
		this(0);
	}

	public AdBanner(int resId) {
		iconResId = resId;
		webviewHeight = 100;
		// Read at construction; if the root has not been laid out yet this is 0.
		webviewWidth = rootLayout.getWidth();
		// By default the banner itself is exposed to page script, making close and setWebviewSize
		// callable.
		javascriptInterfaceObject = this;
		javascriptInterfaceName = "webview";
		gravity = Gravity.BOTTOM;
		tagName = "TAG_ROLLBANNER";
		backgroundColor = Color.TRANSPARENT;
		setAnimation(false);
		cacheEnabled = false;
		zoomDensity = null;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setZoomDensity(String density) {
		zoomDensity = density;
	}
	
	public void setIsCache(boolean f) {
		cacheEnabled = f;
	}
	
	public void setAnimation(boolean isAnimated) {
		// Below OS API 8 animation is forced off whatever the argument.
		animate = Ixtetec.getInstance().getOsApiVersion() < 8 ? false : isAnimated;
	}

	public void setProgress(boolean isProgress) {
		progress = isProgress;
	}

	public void setActivity(Activity a) {
		context = a;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setToggleBtnResId(int resId) {
		iconResId = resId;
	}

	public static int DPFromPixel (int pixel){
		final float scale = Ixtetec.getInstance().getContext().getResources().getDisplayMetrics().density;
		// Scales a value given for a 1.5-density screen to this device: 150 on density 3.0 gives
		// 150 / 1.5 * 3.0 = 300; on density 1.5 it stays 150.
		return (int) ((float)pixel / 1.5f * scale);
	}

	public static int PixelFromDP (int dp){
		final float scale = Ixtetec.getInstance().getContext().getResources().getDisplayMetrics().density;
		// Inverse of DPFromPixel: 300 on density 3.0 gives 300 / 3.0 * 1.5 = 150.
		return (int) ((float) dp /scale * 1.5f);
	}

	public void setWebviewHeight(int height) {
		// -1 means the root's full height at call time; other values are scaled, e.g. 100 on
		// density 2.0 becomes 133.
		if( height == -1 ) {
			webviewHeight = rootLayout.getHeight();
		} else {
			webviewHeight = DPFromPixel(height);
		}
	}

	public void setWebviewHeightPercent(int percent) {
		double p = percent * 0.01;
		// E.g. 25 percent of a 1920-pixel root gives 480.
		webviewHeight = (int)(rootLayout.getHeight() * p);
	}

	public void setWebviewWidth(int width) {
		if( width == -1 ) {
			webviewWidth = rootLayout.getWidth();
		} else {
			webviewWidth = DPFromPixel(width);
		}
	}

	public void setWebviewWidthPercent(int percent) {
		double p = percent * 0.01;
		webviewWidth = (int)(rootLayout.getWidth() * p);
	}

	public void setJavascriptInterface(String name) {
		javascriptInterfaceName = name;
	}

	public void setJavascriptInterface(Object obj, String name) {
		javascriptInterfaceObject = obj;
		javascriptInterfaceName = name;
	}

	public void setGravity(int value) {
		gravity = value;
	}

	public void setGravity(String value) {
		// Strings other than TOP or BOTTOM leave gravity unchanged.
		if ("TOP".equalsIgnoreCase(value)) {
			gravity = Gravity.TOP;
		} else if ("BOTTOM".equalsIgnoreCase(value)) {
			gravity = Gravity.BOTTOM;
		}
	}

	public void setTagName(String tag) {
		tagName = tag;
	}

	public String getTagName() {
		return tagName;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setDefaultHtml(String content) {
		setDefaultHtml(null, content);
	}

	public void setDefaultHtml(String base, String content) {
		baseUrl = base;
		defaultHtml = content;
	}
	
	public final void layoutBanner() {
		if( bannerLayout != null ) {
			int cur_l = bannerLayout.getLeft();
			int cur_t = bannerLayout.getTop();
			int cur_r = bannerLayout.getRight();
			int cur_b = bannerLayout.getBottom();

			int w = webviewWidth;
			// The layout spans the WebView plus the icon strip.
			int h = webviewHeight + iconHeight;
			int parentW = rootLayout.getWidth();
			int parentH = rootLayout.getHeight();

			int l, t, r, b;
			// Every gravity other than BOTTOM, including values set through setGravity(int), is
			// laid out as top. Example with parentH 1000, webviewHeight 200, iconHeight 40: bottom
			// open gives t=760, b=1000; bottom closed gives t=960, b=1200, leaving only the
			// 40-pixel strip on screen; top closed gives t=-200, b=40.
			if( gravity == Gravity.BOTTOM ) {
				if( opened ) {
					l = (parentW - w) / 2;
					t = parentH - h;
					r = l + w;
					b = parentH;
				} else {
					l = (parentW - w) / 2;
					t = parentH - iconHeight;
					r = l + w;
					b = parentH + webviewHeight;
				}
			} else {
				if( opened ) {
					l = (parentW - w) / 2;
					t = 0;
					r = l + w;
					b = h;
				} else {
					l = (parentW - w) / 2;
					t = -webviewHeight;
					r = l + w;
					b = h - webviewHeight;
				}
			}
			// Calls layout only when the frame actually changes.
			if( cur_l != l || cur_t != t || cur_r != r || cur_b != b ) {
				bannerLayout.layout(l, t, r, b);
			}
		}
	}

	public void loadWebview() {
		// Nothing loads when the URL is null or empty. webView exists only once showRollingBanner
		// has created it, so this needs that call first.
		if (url != null && !"".equals(url)) {
			String url_str = null;
			String newurl = null;

			url_str = this.url;

			// A URL without a query gets "?service_key=...", one with a query gets
			// "&service_key=...", and deviceid is always appended with "&".
			if (url_str.indexOf("?") == -1) {
				newurl = url_str + "?service_key="
						+ Ixtetec.getInstance().getServiceCode(true);
			} else {
				newurl = url_str + "&service_key="
						+ Ixtetec.getInstance().getServiceCode(true);
			}

			newurl += "&deviceid=" + Ixtetec.getInstance().getDeviceId();

			webView.loadUrl(newurl);
		}
	}

	public void showRollingBanner(boolean open) {
		// Removing any banner with the same tag first keeps at most one shown per tag through this
		// path.
		AdPromote.getInstance().removePromote(tagName);

		ImageView toggleBtn = iconResId == 0? null : new ImageView(context);
		if( toggleBtn != null ){
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
			iconHeight = DPFromPixel(bitmap.getHeight());

			// The button sits on the edge opposite the anchor, so a bottom banner's button is at
			// the top of its layout and stays visible when closed.
			int toggleGravity = gravity == Gravity.TOP ? Gravity.BOTTOM : Gravity.TOP;

			toggleBtn.setImageBitmap(bitmap);
			toggleBtn.setOnClickListener(new AdBannerToggleClickListener(this));
			toggleBtn.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,
					toggleGravity | Gravity.CENTER_HORIZONTAL
					));
		}

	    int webviewGravity = gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;

	    //webview를 배너 레이아웃에 추가함
		WebView web = webView = new WebView(context);
		web.setLayoutParams(new FrameLayout.LayoutParams(
				webviewWidth,
				webviewHeight,
				webviewGravity
				));

		WebSettings settings = web.getSettings();

		// With caching enabled the WebView's default cache mode is left in place.
		if(!cacheEnabled) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		
		// Any other value, including null, selects FAR.
		if("CLOSE".equals(zoomDensity)) {
			settings.setDefaultZoom(ZoomDensity.CLOSE);
		} else if("MEDIUM".equals(zoomDensity)){
			settings.setDefaultZoom(ZoomDensity.MEDIUM);
		} else {
			settings.setDefaultZoom(ZoomDensity.FAR);
		}
		
		web.setVerticalScrollbarOverlay(true);
		settings.setJavaScriptEnabled(true);
		// Registered before any content loads, so the page can call it immediately.
		web.addJavascriptInterface(javascriptInterfaceObject, javascriptInterfaceName);

		web.setWebViewClient(new AdBannerWebViewClient(this));
		web.requestFocus(View.FOCUS_DOWN);
		web.setOnTouchListener(new AdBannerTouchListener(this));
		web.getSettings().setBuiltInZoomControls(true);

		//default html 표시
		web.setBackgroundColor(backgroundColor);

		// A base URL takes precedence and is used even if defaultHtml is null. Without one, the
		// HTML loads only when non-empty; loadWebview then replaces it if a URL is set.
		if (baseUrl != null && !"".equals(baseUrl)) {
			web.loadDataWithBaseURL(baseUrl, defaultHtml, "text/html", "UTF-8", null);
		} else if (defaultHtml != null && !"".equals(defaultHtml)) {
			web.loadData(defaultHtml, "text/html", "UTF-8");
		}

		loadWebview();

		//배너 생성함
		AdBannerLayout layout = new AdBannerLayout(this, context, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		bannerLayout = layout;

		layout.setLayoutParams(new FrameLayout.LayoutParams(
				webviewWidth,
				webviewHeight + iconHeight,
				gravity
				));
		layout.setTag(tagName);

		layout.addView(web);
		if( toggleBtn != null ){
			layout.addView(toggleBtn);
		}

		// Created once and reused for every later show and toggle.
		if( animationListener == null ) {
			animationListener = new AdBannerAnimationListener(this);
		}

		opened = open;
		// start offset of the slide-in animation; a closed banner keeps only its toggle button visible
		int deltaY = (gravity == Gravity.BOTTOM ?
				webviewHeight+iconHeight :
				-(webviewHeight+iconHeight));
		// Closed banners start only the visible strip away: with webviewHeight 200 and iconHeight
		// 40, bottom gives 240 open and 40 closed, top gives -240 and -40.
		if( open == false ){
			deltaY = deltaY - (gravity == Gravity.BOTTOM ? webviewHeight : -webviewHeight);
		}
		if(animate) {
			layout.setAnimation( AdRewardCallback.createSlideAnimation(deltaY, 0, animationListener) );
		} else {
			// Without animation the frame is set right away.
			layoutBanner();
		}

		rootLayout.addView(layout);
		layout.bringToFront();

		// Registration lets AdPromote find, refresh and remove the banner by tag.
		AdPromote.getInstance().getPromoteArray().add(this);
	}

	public void actionToggleButton() {
		if( bannerLayout == null ){
			return;
		}
		
		// Ignores the toggle while an animation is still attached, so taps during a slide are
		// dropped.
		if( bannerLayout.getAnimation() != null ){
			return;
		}
		
		// opened is not changed here; layoutBanner uses its current value, and the slide offset is
		// only the WebView height because the icon strip stays in view.
		if( gravity == Gravity.BOTTOM ){
			if (animate) {
				if( opened ){
					bannerLayout.setAnimation(AdRewardCallback.createSlideAnimation(webviewHeight, 0, animationListener));
				} else {
					bannerLayout.setAnimation(AdRewardCallback.createSlideAnimation(-webviewHeight, 0, animationListener));
				}
			}
			layoutBanner();
		} else {
			if (animate) {
				if( opened ){
					bannerLayout.setAnimation(AdRewardCallback.createSlideAnimation(-webviewHeight, 0, animationListener));
				} else {
					bannerLayout.setAnimation(AdRewardCallback.createSlideAnimation(webviewHeight, 0, animationListener));
				}
			}
			layoutBanner();
		}

		// Reloads the URL only when the banner is open and the page has been marked loaded.
		if( opened && loaded ) {
			loadWebview();
		}
	}

	@JavascriptInterface
	public void close(){
		// Script calls arrive off the UI thread, so the hide is posted to run on the root layout's
		// thread.
		rootLayout.post(new AdBannerHideTask(this));
	}

	@JavascriptInterface
	public void setWebviewSize(int w, int h) {
		// 0 keeps the current dimension, -1 fills the root, and other values are scaled through
		// DPFromPixel before the refresh task runs.
		if (w != 0) {
			setWebviewWidth(w);
		}
		if (h != 0) {
			setWebviewHeight(h);
		}

		rootLayout.post(new AdBannerRefreshTask(this));
	}

	public Ixtetec getHub() {
		return Ixtetec.getInstance();
	}

	public void removeViewFromParent() {
		if (rootLayout == null) {
			return;
		}
		
		if( bannerLayout == null ){
			return;
		}

		// Clearing the tag and the field makes later toggles return early and lets
		// AdPromote.isPromoteOpened drop this banner.
		bannerLayout.removeAllViews();
		rootLayout.removeView(bannerLayout);
		bannerLayout.setTag(null);
		bannerLayout = null;
	}

	public void layoutRefresh() {
		layoutBanner();
	}

	public View getBannerView() {
		return bannerLayout;
	}
}
