/*
 * Keeps a singleton byte-array cache in a directory named "ppy_cross", placed on external storage
 * or in app-private storage according to CacheConfig.useExternal. Each key maps to a file whose
 * name FileUtils.hashName derives from the key, and write, read and exists all resolve keys this
 * way.
 */
package com.jalvedex.cross.cache;

import android.content.Context;
import android.os.Environment;

import com.jalvedex.cross.promotion.CrossPromotion;
import com.jalvedex.cross.utils.CacheConfig;
import com.jalvedex.cross.utils.FileUtils;

import java.io.File;

public final class CrossCache {
	private String cacheName;
	private Context context;
	private File dir;
	/**
	 * Created lazily by the first getInstance call, which needs CrossPromotion.ctx to be set by
	 * then.
	 */
	private static CrossCache instance = null;

	private CrossCache(String name, Context context) {
		this.cacheName = name;
		this.context = context;
		if (CacheConfig.useExternal) {
			this.dir = new File(Environment.getExternalStorageDirectory(),
					this.cacheName);
			if (!this.dir.exists()) {
				this.dir.mkdirs();
			}

			FileUtils.logDebug("cache dir in external storage");
		} else {
			this.dir = this.context.getDir(this.cacheName, Context.MODE_PRIVATE);
			FileUtils.logDebug("cache dir in phone storage");
		}

		// A missing directory is only logged here; ensureDirectory runs afterwards either way.
		if (!this.dir.exists()) {
			FileUtils.logError(null, "cache dir " + this.dir.getAbsolutePath()
					+ " doesn't exist");
		}

		FileUtils.ensureDirectory(this.dir);
	}

	public static CrossCache getInstance() {
		if (instance == null) {
			instance = new CrossCache("ppy_cross", CrossPromotion.ctx);
		}

		return instance;
	}

	private File fileFor(String key) {
		return new File(this.dir, FileUtils.hashName(key));
	}

	public final boolean write(String key, byte[] content) {
		return FileUtils.writeBytes(this.fileFor(key), content);
	}

	public final byte[] read(String key) {
		return FileUtils.readBytes(this.fileFor(key));
	}

	public final boolean exists(String key) {
		File file = this.fileFor(key);
		// A key counts as cached as soon as its hashed file exists, whatever its contents.
		return file == null ? false : file.exists();
	}
}
