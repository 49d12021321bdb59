/*
 * Runnable that marks the banner closed, attaches a slide animation to its layout when animation
 * is enabled, then detaches the banner view from its parent.
 */
package unnamed;

import android.view.Gravity;

import ixtetec.ad.AdBanner;

public final class AdBannerHideTask implements Runnable {
   	private AdBanner banner;

   	public AdBannerHideTask(AdBanner banner) {
           this.banner = banner;
	}

   	public final void run() {
   		this.banner.opened = false;
   		if (banner.animate) {
   			// Bottom-gravity banners slide from the negative webview height and others from the
   			// positive height; both end at offset 0.
   			if (this.banner.gravity == Gravity.BOTTOM) {
   				this.banner.bannerLayout.setAnimation(AdRewardCallback.createSlideAnimation(-this.banner.webviewHeight, 0,
   						this.banner.animationListener));
   			} else {
   				this.banner.bannerLayout.setAnimation(AdRewardCallback.createSlideAnimation(this.banner.webviewHeight, 0,
   						this.banner.animationListener));
   			}
   		}

   		banner.removeViewFromParent();
   	}
   }
