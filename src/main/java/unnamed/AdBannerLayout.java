/*
 * Frame layout that re-runs the banner's layout before laying out its own children, and that
 * reports every touch event as consumed.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ixtetec.ad.AdBanner;

public final class AdBannerLayout extends FrameLayout {
	private AdBanner adBanner;

	public AdBannerLayout(AdBanner adBanner, Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs,
				defStyle);
		this.adBanner = adBanner;
	}

	public final void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		this.adBanner.layoutBanner();
		super.onLayout(changed, left, top, right, bottom);
	}

	public final boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		// Returning true claims each touch gesture for this layout even when no child handled it.
		return true;
	}
}
