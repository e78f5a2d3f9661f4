/*
 * Hides the download manager's manage-and-sort bar. It toggles that bar through the activity,
 * forces it to GONE, then shows the pause button.
 */
package com.lannorix.fm.activity;

import android.view.View;

/**
 * 点击后隐藏管理栏
 */
final class DownloadManagerClearClickListener implements View.OnClickListener {
	
	/**
	 * 音频下载管理器
	 */
	final DownloadManagerActivity activity;

	DownloadManagerClearClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleManagerAndSortLayout();
		activity.managerAndSortLayout.setVisibility(View.GONE);
		activity.showPauseButton();
	}
}
