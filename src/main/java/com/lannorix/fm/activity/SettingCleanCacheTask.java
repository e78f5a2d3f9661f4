/*
 * Runs the cache clearing steps on a worker thread, then posts SettingCleanCacheDoneRunnable to
 * the activity's handler so the status update happens there.
 */
package com.lannorix.fm.activity;

import com.b.a.b.d_2;
import com.lannorix.lib.util.AssetDataLoader;

final class SettingCleanCacheTask implements Runnable {
	final SettingCleanCacheClickListener parent;

	SettingCleanCacheTask(SettingCleanCacheClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		AssetDataLoader.clearCache();
		d_2.a().e();
		d_2.a().c();
		parent.activity.handler.post(new SettingCleanCacheDoneRunnable(this));
	}
}
