/*
 * After a banner slide animation ends, cancels it and asks the banner to lay itself out again;
 * start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import ixtetec.ad.AdBanner;

public final class AdBannerAnimationListener implements Animation.AnimationListener {
	private AdBanner banner;

	public AdBannerAnimationListener(AdBanner banner) {
        this.banner = banner;
	}

	public final void onAnimationEnd(Animation animation) {
		if(animation != null){
			animation.cancel();
		}

		this.banner.layoutBanner();
	}

	public final void onAnimationRepeat(Animation arg0) {
	}

	public final void onAnimationStart(Animation arg0) {
	}
}
