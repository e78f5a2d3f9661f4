package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

/**
 * Click handler that flips edit mode on whichever track adapter the current album uses, then
 * updates the control bar, the manager icon and the info area.
 */
final class ToggleViewClickListener implements android.view.View.OnClickListener {
	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View view) {
		// Album id -123 targets the offline adapter; any other id targets the online one, and
		// album must not be null here.
		if (activity.album.getId() == -123) {
			activity.offlineAdapter
					.setEditMode(!activity.offlineAdapter.isEditMode());
			// 0 and 8 are View.VISIBLE and View.GONE, so the control bar is shown exactly while
			// edit mode is on.
			activity.ctrlLayout
					.setVisibility(((activity.offlineAdapter.isEditMode()) ? 0
							: 8));
			// In edit mode the manager button shows the complete icon; otherwise it shows the
			// manager icon.
			activity.managerButton
					.setImageResource(((activity.offlineAdapter.isEditMode()) ? R.drawable.ic_download_complete
							: R.drawable.ic_download_manager));
		} else {
			activity.onlineAdapter
					.setEditMode(!activity.onlineAdapter.isEditMode());
			activity.ctrlLayout
					.setVisibility(((activity.onlineAdapter.isEditMode()) ? 0
							: 8));
			activity.managerButton
					.setImageResource(((activity.onlineAdapter.isEditMode()) ? R.drawable.ic_download_complete
							: R.drawable.ic_download_manager));
		}
		// The info area is updated last, once the adapter's new mode is set.
		activity.updateInfoVisibility();
	}

	ToggleViewClickListener(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	final DownloadedAblumActivity activity;
}
