/*
 * Gives a touched view focus on press or release if it lacks focus, and returns false so the view
 * still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import ixtetec.ad.AdBanner;

public final class AdBannerTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View v, MotionEvent motion)
    {
        switch (motion.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    	case MotionEvent.ACTION_UP:
    		if (!v.hasFocus())
    			v.requestFocus();
    		break;
    	default:
    		break;
        }

        return false;
    }

	public AdBannerTouchListener(AdBanner adBanner) {
	}
}
