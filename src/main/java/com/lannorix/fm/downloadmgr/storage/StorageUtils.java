/*
 * Static helpers that report whether external storage is mounted and how many bytes are free on
 * it.
 */
package com.lannorix.fm.downloadmgr.storage;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/** 返回SD卡的剩余空间byte。 */
	public static long getAvailableStorageSize() {
		// Stays 0 when StatFs throws, so callers see an unreadable volume as having no free space.
		long size = 0;
	    String dir = Environment.getExternalStorageDirectory().toString();
	    try {
	    	StatFs stat = new StatFs(dir);
	    	@SuppressWarnings("deprecation")
			long blockCount = stat.getAvailableBlocks();
	    	@SuppressWarnings("deprecation")
			long blockSize = stat.getBlockSize();
	    	// Both factors are long, so the product does not overflow int; 1,000,000 blocks of
	    	// 4096 bytes give 4,096,000,000.
	    	size = blockSize * blockCount;
	    } catch (RuntimeException e) {
	    }
	    return size;
	}
    
	public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
