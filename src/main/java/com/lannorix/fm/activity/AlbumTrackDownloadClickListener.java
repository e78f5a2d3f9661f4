/*
 * Starts one track's download through downloadTrack, using the activity and album of the
 * DownloadButtonClickListener it was built with. It then calls allowMobileDownload once the
 * download has been started.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Track;

/** Click listener for a track item, which starts the download */
final class AlbumTrackDownloadClickListener implements View.OnClickListener {
	final DownloadButtonClickListener outer;
	final Track item;
	
	AlbumTrackDownloadClickListener(DownloadButtonClickListener outer, Track item) {
		super();
		this.outer = outer;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		AlbumTrackListActivity.downloadTrack(outer.activity, item, outer.activity.album);
		LannoRixApplication.allowMobileDownload();
	}
}
