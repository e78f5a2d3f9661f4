/*
 * Stand-in for the image loader under its obfuscated name com.b.a.b.d_2: hands on to UIL's ImageLoader singleton.
 * a() the instance; b() / d() its memory / disk cache, looked up by image URI; e() / c() clear the memory / disk
 * cache; a(ImageView) cancels the view's pending display.
 */
package com.b.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    /** The memory cache. */
    public MemoryCache b() {
        return new MemoryCache();
    }

    /** The disk cache. */
    public DiskCache d() {
        return new DiskCache();
    }

    /** clearMemoryCache */
    public void e() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** clearDiskCache */
    public void c() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /** cancelDisplayTask */
    public void a(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public static final class MemoryCache {
        /** A bitmap of the image URI held in memory, or null. */
        public Bitmap a(String imageUri) {
            List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri,
                    ImageLoader.getInstance().getMemoryCache());
            return bitmaps.isEmpty() ? null : bitmaps.get(0);
        }
    }

    public static final class DiskCache {
        /** The file of the image URI on disk, or null. */
        public File a(String imageUri) {
            return DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        }
    }
}
