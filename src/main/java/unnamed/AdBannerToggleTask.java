/*
 * Runnable posted by the toggle click listener: it flips the banner's open flag first, then
 * applies the new state through actionToggleButton.
 */
package unnamed;

final class AdBannerToggleTask implements Runnable {
    private AdBannerToggleClickListener toggleClickListener;

    AdBannerToggleTask(AdBannerToggleClickListener adBannerToggleClickListener) {
        this.toggleClickListener = adBannerToggleClickListener;
    }

    public final void run() {
    this.toggleClickListener.banner.opened = !this.toggleClickListener.banner.opened;
    this.toggleClickListener.banner.actionToggleButton();
    }
}
