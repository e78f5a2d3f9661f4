/*
 * Click handler that flips the downloaded album screen's sort order, updates the sort icon,
 * reverses the visible track list in place and passes the change on to PlaybackHelper.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.Collections;

final class SortOrderClickListener implements android.view.View.OnClickListener {
	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View view) {
		// Only 1 maps to 0; 0 or any other value becomes 1.
		if (activity.sortOrder == 1)
			activity.sortOrder = 0;
		else
			activity.sortOrder = 1;

		activity.sortButton
				.setImageResource(((activity.sortOrder == 0) ? R.drawable.ic_sort_desc
						: R.drawable.ic_sort_asc));
		if (activity.album != null) {
			// Album id -123 selects the offline track list; any other id selects the online list.
			if (activity.album.getId() == -123) {
				// The list is reversed, not re-sorted, so the result is correct only if the list
				// was already in the previous order.
				Collections.reverse(activity.offlineTracks);
				activity.offlineAdapter.notifyDataSetChanged();
			} else {
				Collections.reverse(activity.onlineTracks);
				activity.onlineAdapter.notifyDataSetChanged();
			}
			// This runs only when an album is set; with no album only the flag and the icon
			// change.
			PlaybackHelper.reverseSequence(activity.album.getId(), 1);
		}
	}

	SortOrderClickListener(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	final DownloadedAblumActivity activity;
}
