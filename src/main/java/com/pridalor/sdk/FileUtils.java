package com.pridalor.sdk;

import com.pridalor.sdk.cache.CacheManager;

class FileUtils {

	/**
	 * Deletes the cached campaign files.
	 */
	static void deleteFiles() {
		CacheManager.getInstance().clearCache();
	}
}
