package com.jalvedex.cross.utils;

import android.content.Context;
import android.os.Environment;

/** Where the SDK's cache lies. */
public final class CacheConfig {
	/** True when external storage is mounted, so the cache goes there. */
	public static boolean useExternal;

	public static void init(Context context) {
		// Read only on init, so storage mounted or removed later goes unnoticed until init runs
		// again.
		useExternal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
