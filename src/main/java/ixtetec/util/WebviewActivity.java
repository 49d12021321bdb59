package ixtetec.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen web page (or a share of the screen: extras "width"/"height" in percent) on the
 * extra "url", with a progress dialog while it loads when the extra "progress" is set.
 */
public class WebviewActivity extends Activity {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are required. With none, extras is null and the reads below throw.
		final Bundle extras = getIntent().getExtras();
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only one dialog is created, because onPageStarted can fire again on redirects.
				if (extras.getBoolean("progress") && progressDialog == null) {
					progressDialog = ProgressDialog.show(WebviewActivity.this, null, extras.getString("loadingMsg", "loading..."));
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
		int width = extras.getInt("width", 100), height = extras.getInt("height", 100);
		// -1 is MATCH_PARENT. A width of 50 on a 1080-pixel-wide screen gives 540 pixels; 100 or
		// more fills the screen.
		setContentView(web, new ViewGroup.LayoutParams(
				width >= 100 ? -1 : getResources().getDisplayMetrics().widthPixels * width / 100,
				height >= 100 ? -1 : getResources().getDisplayMetrics().heightPixels * height / 100));
		web.loadUrl(extras.getString("url"));
	}
}
