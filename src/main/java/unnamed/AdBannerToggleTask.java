package unnamed;

final class AdBannerToggleTask implements Runnable {
    private AdBannerToggleClickListener toggleClickListener;

    AdBannerToggleTask(AdBannerToggleClickListener adBannerToggleClickListener) {
        this.toggleClickListener = adBannerToggleClickListener;
    }

    public final void run() {
    AdBannerToggleClickListener adbannerclient;
    (adbannerclient = this.toggleClickListener).banner.opened = (!(adbannerclient).banner.opened);
    this.toggleClickListener.banner.actionToggleButton();
    }
}
