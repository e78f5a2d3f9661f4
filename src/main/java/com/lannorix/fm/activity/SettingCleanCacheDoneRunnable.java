/*
 * Posted to the settings screen's handler after cleaning: recomputes the size of the app's files
 * directory to show as the new status, then shows a success toast.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.ToastUtils;

final class SettingCleanCacheDoneRunnable implements Runnable {
	final SettingCleanCacheTask parent;

	SettingCleanCacheDoneRunnable(SettingCleanCacheTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.parent.activity.clearSpaceStatus.setText(
				FileUtils.formatSize(FileUtils.folderSize(parent.parent.activity.getFilesDir())));
		ToastUtils.showCenterToast(parent.parent.activity, true, parent.parent.activity.getString(R.string.set_clean_success));
	}
}
