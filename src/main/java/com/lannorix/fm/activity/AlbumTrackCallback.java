/*
 * Receives album track results for AlbumTrackListActivity and updates its album, list and error
 * views. Every callback except onFinished returns early while the activity is finishing.
 * onCacheLoaded shows the cached album shell with an empty track list. onSuccess replaces it with
 * the loaded album and restores history before showing the page. onFailure shows the no-network
 * view only while the list is still hidden.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

final class AlbumTrackCallback extends TaskCallback {
	final AlbumTrackListActivity activity;
	
	AlbumTrackCallback(AlbumTrackListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onCacheLoaded(ApiResult result) {
		if (!activity.isFinishing()) {
			Album album = (Album) result.getData();
			if (album != null) {
				activity.album = album;
				// The cached album is shown with no tracks, page count 0 and page index 0 until
				// onSuccess replaces it.
				activity.album.setTracks(new ArrayList<Track>());
				// A page count of 0 also keeps the scroll hider from bringing the page container
				// back, since that needs more than 1.
				activity.album.setPageCount(0);
				activity.album.setPageIndex(0);
				AlbumTrackListActivity.showAlbumPage(activity, activity.album, true);
			}
		}
	}
	
	
	@Override
	public final void onSuccess(ApiResult result) {
		if (!activity.isFinishing()) {
			activity.progressBar.setVisibility(View.GONE);
			// Read before the list is forced visible, so a null album shows the no-network view
			// only when nothing was on screen yet.
			boolean listWasVisible = activity.trackList.getVisibility() == View.VISIBLE;
			activity.trackList.setVisibility(View.VISIBLE);
			// A null result or a nonzero code changes nothing beyond the progress bar and list
			// visibility set above.
			if (result != null && result.getCode() == 0) {
				Album album = (Album) result.getData();
				if (album != null) {
					activity.album = album;
					AlbumTrackListActivity.restoreHistory(activity, activity.album);
					AlbumTrackListActivity.showAlbumPage(activity, activity.album, false);
				} else {
					if (!listWasVisible) {
						AlbumTrackListActivity.showNoNetwork(activity);
					}
				}
			}
		}
	}
	
	@Override
	public final void onFailure(ApiResult result) {
		if (!activity.isFinishing()) {
			if (activity.trackList.getVisibility() != View.VISIBLE) {
				AlbumTrackListActivity.showNoNetwork(activity);
			}
			// For the total track list, the stale items are cleared and the page buttons are
			// refreshed from the current album.
			if (activity.tracksType.equals("album_tracks_total")) {
				activity.displayItems.clear();
				activity.trackAdapter.notifyDataSetChanged();
				activity.updatePageButtons(activity.album);
			}
		}
	}
	
	@Override
	public final void onFinished(ApiResult result) {
		super.onFinished(result);
	}
}
