/*
 * Click handler bound to a list position that removes that online track from the current album in
 * the download manager and from the screen's list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class RemoveItemClickListener implements android.view.View.OnClickListener {
	RemoveItemClickListener(DownloadedAblumActivity downloadedablumactivity,
			int i) {
		this.activity = downloadedablumactivity;
		this.position = i;
	}

	@Override
	public final void onClick(View view) {
		// The track is looked up by the position fixed at construction, at click time.
		Track track = activity.onlineAdapter.getTrack(position);
		// The manager is updated first; the local list is then changed and redrawn so the row
		// disappears.
		activity.downloadManager.removeTrackFromAlbum(track,
				activity.album);
		activity.onlineTracks.remove(track);
		activity.onlineAdapter.notifyDataSetChanged();
	}

	final DownloadedAblumActivity activity;
	final int position;
}
