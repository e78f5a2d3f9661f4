/*
 * Thread body of the cache wipe: it clears AssetDataLoader's cache, makes the two d_2 calls, then
 * posts CleanCacheDoneRunnable to the fragment's handler for the UI update.
 */
package com.lannorix.fm.fragment;

import com.b.a.b.d_2;
import com.lannorix.lib.util.AssetDataLoader;

final class CleanCacheRunnable implements Runnable {
    final CleanCacheClickListener parent;

    CleanCacheRunnable(CleanCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        AssetDataLoader.clearCache();
        //清除缓存
        d_2.a().e();
        d_2.a().c();
        parent.fragment.handler.post(new CleanCacheDoneRunnable(this));
    }
}
