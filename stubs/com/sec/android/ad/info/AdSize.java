/* Stand-in for Samsung AdHub (an ad network, not rebuilt): the banner sizes, in dp. */
package com.sec.android.ad.info;

public enum AdSize {
	BANNER(320, 50), TABLET_300x250(300, 250), TABLET_480x60(480, 60), TABLET_728x90(728, 90);

	public final int width;
	public final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
