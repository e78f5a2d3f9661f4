/*
 * Cancels one track's download when its item is clicked, passing the track and the activity's
 * current album to removeTrackCompletely on the download manager.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

/** Click listener for a track item, which cancels the download. */
final class AlbumTrackCancelClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	final Track item;
	
	AlbumTrackCancelClickListener(AlbumTrackListActivity activity, Track item) {
		super();
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		activity.downloadManager.removeTrackCompletely(this.item, activity.album);
	}
}
