/*
 * Deletes a downloaded track when its item is clicked. The download manager removes it from the
 * current album, the track is taken out of pendingDownloads, and the adapter is told to redraw the
 * list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

/** Click listener for a track item, which deletes the download */
final class AlbumTrackDeleteClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	final Track item;
	
	AlbumTrackDeleteClickListener(AlbumTrackListActivity activity, Track item) {
		super();
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		activity.downloadManager.removeTrackFromAlbum(this.item, activity.album);
		activity.pendingDownloads.remove(this.item);
		activity.trackAdapter.notifyDataSetChanged();
	}
}
