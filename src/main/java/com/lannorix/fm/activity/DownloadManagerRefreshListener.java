/*
 * Data-change callback that makes the download manager recompute its check-all state whenever the
 * task data changes.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.adapters.DataChangeCallback;

/**
 * 数据刷新时更新选中样式
 */
final class DownloadManagerRefreshListener implements DataChangeCallback {
	/**
	 * 音频下载管理器
	 */
	final DownloadManagerActivity activity;
	
	DownloadManagerRefreshListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDataChanged() {
		activity.updateCheckAllState();
	}
}
