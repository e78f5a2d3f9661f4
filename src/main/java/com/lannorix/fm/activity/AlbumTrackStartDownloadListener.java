/*
 * Starts the album-wide download in the given mode by running GetDownloadAllAlbum on the
 * activity's current album.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.task.GetDownloadAllAlbum;
import com.lannorix.lib.api2.model.Album;

import java.util.concurrent.Executors;

/** Click listener which starts download of all the tracks. */
final class AlbumTrackStartDownloadListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	final int downloadMode;
	
	AlbumTrackStartDownloadListener(AlbumTrackListActivity activity, int downloadMode) {
		super();
		this.activity = activity;
		this.downloadMode = downloadMode;
	}
	
	@Override
	public final void onClick(View v) {
		// Cleared before the task starts, so receiveUpdates is already false when the task begins.
		activity.receiveUpdates = false;
		// Each click creates a new cached thread pool to run the task.
		new GetDownloadAllAlbum(activity, downloadMode).executeOnExecutor(Executors.newCachedThreadPool(), new Album[] {activity.album});
	}
}
