/*
 * Runnable that asks the banner to lay itself out again each time it runs.
 */
package unnamed;

import ixtetec.ad.AdBanner;

public final class AdBannerRefreshTask implements Runnable {
   	private AdBanner banner;

   	public AdBannerRefreshTask(AdBanner banner) {
           this.banner = banner;
	}

   	public final void run() {
   		this.banner.layoutBanner();
   	}
   }
