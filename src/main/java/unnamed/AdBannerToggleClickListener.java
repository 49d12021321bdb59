package unnamed;

import android.view.View;

import ixtetec.ad.AdBanner;

public final class AdBannerToggleClickListener implements
		View.OnClickListener {
    /**
     * Package-visible so AdBannerToggleTask can reach the banner.
     */
    AdBanner banner;

	public AdBannerToggleClickListener(AdBanner adBanner) {
        this.banner = adBanner;
	}

	public final void onClick(View arg0) {
		// Toggle on the UI queue so the current layout pass completes first
		this.banner.rootLayout.post(new AdBannerToggleTask(this));
	}
}
