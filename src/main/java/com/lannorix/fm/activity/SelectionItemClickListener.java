/*
 * Item click handler for the download manager's task list that flips a row's selection, but only
 * while the adapter is in edit mode.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	SelectionItemClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Outside edit mode a tap does nothing here, and no check-all update is triggered from
		// this handler.
		if (activity.taskAdapter.isEditMode())
			if (activity.taskAdapter.isSelected(i)) {
				activity.taskAdapter.deselectItem(i);
			} else {
				activity.taskAdapter.selectItem(i);
			}
	}

	final DownloadManagerActivity activity;
}
