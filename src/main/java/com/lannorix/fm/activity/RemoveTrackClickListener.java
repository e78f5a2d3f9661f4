/*
 * Click handler bound to one offline track that drops it from the visible list and then removes it
 * from its cache album in the download manager.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

final class RemoveTrackClickListener implements
		android.view.View.OnClickListener {
	RemoveTrackClickListener(DownloadedAblumActivity downloadedablumactivity, Track track) {
		this.activity = downloadedablumactivity;
		this.item = track;
	}

	@Override
	public final void onClick(View view) {
		// The local list and adapter are updated before the manager call, so the row disappears at
		// once.
		activity.offlineTracks.remove(item);
		activity.offlineAdapter.notifyDataSetChanged();
		// The cache album id is the negated absolute album id, for example 42 gives -42, and its
		// title comes from the track's title.
		Album cacheAlbum = new Album(0 - Math.abs(item.getAlbumId()));
		cacheAlbum.setTitle(item.getTitle());
		activity.downloadManager.removeTrackFromAlbum(item,
				cacheAlbum);
	}

	final DownloadedAblumActivity activity;
	final Track item;
}
