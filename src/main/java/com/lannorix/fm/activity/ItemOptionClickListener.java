/*
 * Click handler bound to one track that asks the download manager to remove that track completely,
 * passing the activity's current album.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class ItemOptionClickListener implements android.view.View.OnClickListener {
	ItemOptionClickListener(DownloadedAblumActivity downloadedablumactivity,
			Track track) {
		this.activity = downloadedablumactivity;
		this.item = track;
	}

	@Override
	public final void onClick(View view) {
		activity.downloadManager.removeTrackCompletely(
				item, activity.album);
	}

	final DownloadedAblumActivity activity;
	/**
	 * The track is fixed when the listener is built, so each row needs its own instance.
	 */
	final Track item;
}
