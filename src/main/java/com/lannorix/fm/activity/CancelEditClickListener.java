/*
 * Click handler that leaves task edit mode by restoring the edit button, turning off the task
 * adapter's edit mode, showing the manager/sort bar and hiding the control bar.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class CancelEditClickListener implements android.view.View.OnClickListener {
	CancelEditClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showEditButton();
		activity.taskAdapter.setEditMode(false);
		activity.managerAndSortLayout.setVisibility(View.VISIBLE);
		activity.ctrlLayout.setVisibility(View.GONE);
	}

	final DownloadManagerActivity activity;
}
