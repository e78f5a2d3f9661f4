/*
 * Stand-in for the image cache's storage helper com.imagecache.core.util.CacheStorage: hands on to UIL's StorageUtils.
 */
package com.imagecache.core.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class CacheStorage {
    private CacheStorage() {
    }

    public static File getDefaultCacheDir(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    public static File getCacheDir(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
