package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A WebView that stays GONE until content has been marked as loaded.
 */
public class MAAPBanner extends MAAPWebView {

    private boolean loaded;

    public MAAPBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MAAPBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MAAPBanner(Context context) {
        super(context);
        init();
    }

    private void init() {
        setVisibility(View.GONE);
        loaded = false;
    }

    /**
     * Use to mark the object as loaded, this will make it visible.
     */
    public void setLoaded() {
        loaded = true;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void loadUrl(String url) {
        // The flag has to be set before setVisibility, or the override below would force GONE
        // again.
        loaded = true;
        setVisibility(View.VISIBLE);
        super.loadUrl(url);
    }

    /**
     * Overriding the setVisibility so that it can't be visible unless we
     * actually have something useful.
     */
    @Override
    public void setVisibility(int visibility) {
        // Until loaded is true, any requested visibility is turned into GONE.
        if (loaded) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(View.GONE);
        }
    }
}
