/*
 * Click handler that resumes the download manager's tasks and then calls the application's
 * allowMobileDownload, in that order, with no checks first.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ClearCacheClickListener implements android.view.View.OnClickListener {
	ClearCacheClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.downloadManager.resumeTasks();
		activity.application.allowMobileDownload();
	}

	final DownloadManagerActivity activity;
}
