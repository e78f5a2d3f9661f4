/*
 * Adapter data-change callback that keeps the downloaded tracks screen's select-all and delete
 * buttons in step with the current selection.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.Drawable;

import com.lannorix.fm.R;

final class SelectAllStateCallback implements
		com.lannorix.fm.adapters.DataChangeCallback {

	@Override
	public final void onDataChanged() {
		int selectedCount = activity.adapter.getSelectedTracks().size();
		// All items count as selected when the selected count reaches the item count: 5 of 5 shows
		// "unselect all" with the active icon, while 3 of 5 shows "select all".
		if (selectedCount >= activity.adapter.getCount()) {
			activity.chooseAllButton.setText(activity
					.getString(R.string.public_all_unselect));

			Drawable d = activity.getResources().getDrawable(
					R.drawable.ic_my_program_choose_active);
			activity.chooseAllButton.setCompoundDrawablesWithIntrinsicBounds(d,
					null, null, null);
			activity.chooseAllButton
					.setBackgroundResource(R.drawable.sel_my_program_choose);
		} else {
			activity.chooseAllButton.setText(activity
					.getString(R.string.public_all_select));
			Drawable d = activity.getResources().getDrawable(
					R.drawable.ic_my_program_choose_normal);
			activity.chooseAllButton.setCompoundDrawablesWithIntrinsicBounds(d,
					null, null, null);
			activity.chooseAllButton
					.setBackgroundResource(R.drawable.sel_my_program_del);
		}
		// The delete button gets the active background only when at least one track is selected,
		// for example 1 of 5, and the inactive one at 0.
		if (selectedCount > 0)
			activity.deleteMoreButton
					.setBackgroundResource(R.drawable.sel_my_program_choose);
		else
			activity.deleteMoreButton
					.setBackgroundResource(R.drawable.sel_my_program_del);
	}

	SelectAllStateCallback(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	final DownloadedTracksActivity activity;
}
