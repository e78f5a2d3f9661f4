package com.lannorix.lib.util;

import java.io.File;

/**
 * FileUtils.availableSpace under the name StoragePaths uses.
 */
public final class StorageSpace {
	private StorageSpace() {
	}

	public static long getAvailableBytes(File path) {
		return FileUtils.availableSpace(path);
	}
}
