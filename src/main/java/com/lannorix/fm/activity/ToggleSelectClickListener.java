/*
 * Click handler that toggles select mode on the downloaded tracks screen.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lannorix.fm.R;

final class ToggleSelectClickListener implements
		android.view.View.OnClickListener {
	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View view) {
		// An empty track list always ends in the off state, whatever the current mode.
		if (!activity.tracks.isEmpty()) {
			if (!activity.adapter.isEditMode()) {
				// Entering select mode shows the control bar, turns on edit mode, resets the
				// choose-all label and icon, and then selects every track.
				activity.controlLayout.setVisibility(View.VISIBLE);
				activity.adapter.setEditMode(true);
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

	ToggleSelectClickListener(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	final DownloadedTracksActivity activity;
}
