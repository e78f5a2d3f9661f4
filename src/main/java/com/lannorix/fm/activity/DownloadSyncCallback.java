/*
 * API callback that merges the latest per-album data into the download manager activity's album
 * list and redraws the album list. A failure is ignored and leaves the albums unchanged. A null or
 * empty result also changes nothing and triggers no redraw. Otherwise each local album takes its
 * new-track count and URL from the matching result entry.
 */
package com.lannorix.fm.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;

final class DownloadSyncCallback extends TaskCallback {
	DownloadSyncCallback(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	public final void onFailure(ApiResult apiresult) {
	}

	@Override
	public final void onSuccess(ApiResult apiresult) {
		// The result data is cast to an ArrayList, so any other data type throws a
		// ClassCastException here.
		List arraylist = (List) ((ArrayList) apiresult.getData());
		if (arraylist != null && arraylist.size() > 0) {
			if (activity.albums != null && activity.albums.size() > 0) {
				Iterator iterator = activity.albums.iterator();
				do {
					if (!iterator.hasNext())
						break;
					Album album = (Album) iterator.next();
					// Reset first, so albums missing from the result end with a new track count of 0 instead of a
					// stale value.
					album.setNewTrackCount(0);
					if (arraylist != null && arraylist.size() > 0) {
						// The match uses List.indexOf, so it depends on Album's equals; a result
						// of -1 leaves the count at the 0 set above and keeps the old URL.
						int i = arraylist.indexOf(album);
						if (i >= 0) {
							Album album1 = (Album) arraylist.get(i);
							album.setNewTrackCount(album1.getNewTrackCount());
							album.setUrl(album1.getUrl());
						}
					}
				} while (true);
			}
			// The redraw runs whenever the result is non-empty, even if the activity had no albums
			// to update.
			activity.albumAdapter.notifyDataSetChanged();
		}
	}

	final DownloadManagerActivity activity;
}
