/*
 * Download manager refresh listener that posts the activity's shared refreshRunnable to its
 * handler, moving the screen update onto the handler's thread.
 */
package com.lannorix.fm.activity;

final class RefreshUiCallback implements
		com.lannorix.fm.downloadmgr.DownloadManager.RefreshListener {
	RefreshUiCallback(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onRefresh() {
		activity.handler.post(activity.refreshRunnable);
	}

	final DownloadManagerActivity activity;
}
