/*
 * Click handler that toggles select mode on the downloaded tracks screen, also resetting both
 * control buttons to their inactive background when entering it.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lannorix.fm.R;

final class ToggleSelectionBackgroundClickListener implements
		android.view.View.OnClickListener {
	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View view) {
		// An empty track list always ends in the off state, whatever the current mode.
		if (!activity.tracks.isEmpty()) {
			if (!activity.adapter.isEditMode()) {
				// The control bar is shown and both button backgrounds are reset before edit mode
				// is turned on.
				activity.controlLayout.setVisibility(View.VISIBLE);
				activity.chooseAllButton
						.setBackgroundResource(R.drawable.sel_my_program_del);
				activity.deleteMoreButton
						.setBackgroundResource(R.drawable.sel_my_program_del);
				activity.adapter.setEditMode(true);
				// The choose-all label and icon are reset to "select all" before every track is
				// selected.
				activity.chooseAllButton.setText(activity
						.getString(R.string.public_all_select));
				Drawable d = activity.getResources().getDrawable(
						R.drawable.ic_my_program_choose_normal);
				activity.chooseAllButton
						.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
								null);
				activity.adapter.selectAll();
			} else {
				// Leaving edit mode hides the control bar and clears the selection after edit mode
				// is turned off.
				activity.adapter.setEditMode(false);
				activity.controlLayout.setVisibility(View.GONE);
				activity.adapter.clearSelection();
			}
		} else {
			activity.adapter.setEditMode(false);
			activity.controlLayout.setVisibility(View.GONE);
			activity.adapter.clearSelection();
		}
	}

	ToggleSelectionBackgroundClickListener(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	final DownloadedTracksActivity activity;
}
