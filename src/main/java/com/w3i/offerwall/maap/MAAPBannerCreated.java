package com.w3i.offerwall.maap;

import android.view.View;

/**
 * Implement this interface in the app if you wish to show a MAAP Banner.
 * 
 */
public interface MAAPBannerCreated {
    /**
     * Called on the thread that created the MAAPManager request, passing a banner that is already
     * loaded and visible.
     */
    void bannerCreated(View view);
}
