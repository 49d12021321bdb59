/*
 * WebView client for the banner page. It logs each link the page tries to open as an analytics
 * event, hands store-scheme links to an external activity, and shows an optional spinner dialog
 * while a page loads. On a load error it marks the banner loaded and closes it. The progressDialog
 * field is shared by the start, finish and error callbacks, and a new spinner is created only when
 * none is showing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import ixtetec.ad.AdBanner;
import ixtetec.env.Ixtetec;

public final class AdBannerWebViewClient extends WebViewClient {
	private AdBanner banner;
	private ProgressDialog progressDialog = null;
	
	public AdBannerWebViewClient(AdBanner banner){
		super();
		this.banner = banner;
	}
	

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		HashMap<String,String> reaction = new HashMap<String,String>();
		reaction.put("url", url);
		FlurryAgent.logEvent("ad_reaction", reaction);
		// Store-scheme links open through an ACTION_VIEW intent, and the WebView never loads them
		// itself. NEW_TASK lets the start succeed from a non-activity context; a missing handler
		// shows a toast instead of crashing.
		if (url.startsWith("tstore:") || url.startsWith("cstore:") || url.startsWith("ozstore:")) {
			Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			try {
		        banner.context.startActivity(intent);
					
			} catch (ActivityNotFoundException e) {
				Toast.makeText(Ixtetec.getInstance().getContext(), "AppStore is not exist.", Toast.LENGTH_SHORT).show();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {    			
		if (this.progressDialog != null && progressDialog.isShowing()) {
			this.progressDialog.cancel();
		}
		super.onPageFinished(view, url);
	}


	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AdBanner.setLoaded(banner, false);
		if (banner.progress && (this.progressDialog == null || !this.progressDialog.isShowing())) {	    	        			
			this.progressDialog = new ProgressDialog(banner.context);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setProgress(0);
			this.progressDialog.setMessage("loading...");
			this.progressDialog.setMax(100);
			this.progressDialog.show();					
		}
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	{		
		// The banner is flagged as loaded even on failure, then closed by clearing opened and
		// applying that state with actionToggleButton.
		AdBanner.setLoaded(banner, true);
        if (this.progressDialog != null && progressDialog.isShowing()) {
			this.progressDialog.cancel();
		}
        
		banner.opened = false;
		banner.actionToggleButton();
	}
}
