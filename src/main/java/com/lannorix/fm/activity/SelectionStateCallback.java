/*
 * Adapter data-change callback that updates the downloaded album screen's batch-delete and
 * check-all buttons from the online adapter's selection.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;

final class SelectionStateCallback implements
		com.lannorix.fm.adapters.DataChangeCallback {

	@Override
	public final void onDataChanged() {
		// The batch-delete label is formatted with the selected count, for example 3.
		activity.deleteMoreButton.setText(activity.getString(
				R.string.download_edit_batch_delete_track,
				Integer.valueOf(activity.onlineAdapter.getSelected()
						.size())));

		int selected = activity.onlineAdapter.getSelected().size();
		int total = activity.onlineAdapter.getCount();
		activity.deleteMoreButton.setText(activity.getString(
				R.string.download_edit_batch_delete_track,
				Integer.valueOf(selected)));

		// When the selection reaches the item count the check-all button reads "unselect all", for
		// example 4 of 4; 2 of 4 reads "select all".
		if (selected >= total)
			activity.checkAllButton
					.setText(activity.getString(R.string.public_all_unselect));
		else
			activity.checkAllButton
					.setText(activity.getString(R.string.public_all_select));

		// The delete label turns orange once at least one track is selected and goes back to the
		// normal button color at 0.
		if (selected > 0)
			activity.deleteMoreButton.setTextColor(activity.getResources()
					.getColor(R.color.orange));
		else
			activity.deleteMoreButton.setTextColor(activity.getResources()
					.getColor(R.color.download_button_normal));
	}

	SelectionStateCallback(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	final DownloadedAblumActivity activity;
}
