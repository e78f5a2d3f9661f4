/*
 * Adapter data-change callback that makes the download manager screen recompute its check-all
 * button state after every change the adapter reports.
 */
package com.lannorix.fm.activity;

final class AdapterUpdateCallback implements
		com.lannorix.fm.adapters.DataChangeCallback {
	AdapterUpdateCallback(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onDataChanged() {
		activity.updateCheckAllState();
	}

	final DownloadManagerActivity activity;
}
