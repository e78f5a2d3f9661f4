/*
 * Click handler bound to one track that asks the download manager to remove it completely from a
 * cache album built for that track.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class QueueTrackClickListener implements
		android.view.View.OnClickListener {
	QueueTrackClickListener(DownloadedAblumActivity downloadedablumactivity, Track track) {
		this.activity = downloadedablumactivity;
		this.item = track;
	}

	@Override
	public final void onClick(View view) {
		// The album id is the negated absolute album id, so album 42 maps to cache album -42.
		Album cacheAlbum = new Album(0 - Math.abs(item.getAlbumId()));
		// The cache album's title is taken from the track's own title.
		cacheAlbum.setTitle(item.getTitle());
		activity.downloadManager.removeTrackCompletely(item,
				cacheAlbum);
	}

	final DownloadedAblumActivity activity;
	final Track item;
}
