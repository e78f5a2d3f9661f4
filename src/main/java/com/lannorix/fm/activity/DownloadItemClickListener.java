/*
 * Item click handler for the album list on the download manager screen, which either toggles a
 * selection or opens the album, depending on edit mode.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

final class DownloadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	DownloadItemClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// In edit mode a tap flips the row's selection and refreshes the check-all state; outside
		// edit mode it opens the album at that position.
		if (activity.albumAdapter.isEditMode()) {
			if (activity.albumAdapter.isSelected(i))
				activity.albumAdapter.deselectItem(i);
			else
				activity.albumAdapter.selectItem(i);
			activity.updateCheckAllState();
		} else {
			activity.openAlbum(activity.albumAdapter.getAlbum(i));
		}
	}

	final DownloadManagerActivity activity;
}
