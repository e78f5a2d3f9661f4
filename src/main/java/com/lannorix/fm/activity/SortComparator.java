/*
 * Comparator for downloaded tracks that orders them by rank, then by title ignoring case, with the
 * whole order flipped when the activity's sortOrder is not 0.
 */
package com.lannorix.fm.activity;

import java.util.Comparator;

import com.lannorix.lib.api2.model.Track;

final class SortComparator implements java.util.Comparator {
	SortComparator(DownloadedAblumActivity downloadedablumactivity) {
		this.activity = downloadedablumactivity;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Track track = (Track) obj;
		Track track1 = (Track) obj1;
		int i = Integer.valueOf(track.getRank()).compareTo(
				Integer.valueOf(track1.getRank()));
		if (i == 0)
			i = String.valueOf(track.getTitle()).compareToIgnoreCase(
					String.valueOf(track1.getTitle()));
		// Example: ranks 2 and 5 compare to -1; with sortOrder 1 this becomes 1, so rank 5 comes
		// first.
		if (activity.sortOrder != 0)
			i = -i;
		return i;
	}

	final DownloadedAblumActivity activity;
}
