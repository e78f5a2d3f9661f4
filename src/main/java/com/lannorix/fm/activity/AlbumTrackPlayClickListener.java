/*
 * Plays the clicked track within the activity's current album through PlaybackHelper with type 0.
 * It first sets the mobile-download flag to true through setMobileDownloadAllowed, so the flag is
 * already set when playback is requested.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;

/** Click listener which starts the play back of the track. */
final class AlbumTrackPlayClickListener implements View.OnClickListener {
	final AlbumTrackListActivity activity;
	final Track item;
	
	AlbumTrackPlayClickListener(AlbumTrackListActivity activity, Track item) {
		super();
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		LannoRixApplication.setMobileDownloadAllowed(true);
		PlaybackHelper.playTrackOfType(activity, this.item, activity.album, 0);
	}
}
