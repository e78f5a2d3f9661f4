/*
 * Runnable that redraws the download manager screen for its current mode, then sets the loading
 * spinner from the storage-check flag.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class RefreshViewRunnable implements Runnable {
	RefreshViewRunnable(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void run() {
		// Album mode reloads albums; task mode only redraws the adapter's existing list and
		// updates the empty-state view.
		if (activity.isAlbumMode())
			activity.loadAlbums();
		else {
			activity.taskAdapter.notifyDataSetChanged();
			activity.updateEmptyState();
		}

		// The spinner stays visible until StoragePaths.storageChecked becomes true, and it is
		// hidden on the next run after that.
		if (com.lannorix.fm.storage.StoragePaths.storageChecked)
			activity.loadingProgressBar.setVisibility(View.GONE);
		else
			activity.loadingProgressBar.setVisibility(View.VISIBLE);
	}

	final DownloadManagerActivity activity;
}
