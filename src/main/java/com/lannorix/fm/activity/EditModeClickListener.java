/*
 * Click handler that pauses all downloads when any are active: it acts only if the downloading
 * count plus the pending count is above zero, for example 1 + 0.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class EditModeClickListener implements android.view.View.OnClickListener {
	EditModeClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		// With nothing downloading or pending the click does nothing, so the layouts and the edit
		// button stay as they are.
		if (activity.downloadManager.getDownloadingCount()
				+ activity.downloadManager.getPendingCount() > 0) {
			activity.downloadManager.pauseAll();
			activity.managerAndSortLayout.setVisibility(View.VISIBLE);
			activity.ctrlLayout.setVisibility(View.GONE);
			activity.showEditButton();
		}
	}

	final DownloadManagerActivity activity;
}
