/*
 * Item click handler for the downloaded tracks list that plays the tapped track.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;

final class TrackItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	TrackItemClickListener(DownloadedTracksActivity downloadedtracksactivity) {
		this.activity = downloadedtracksactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Track track = (Track) activity.adapter.getItem(i);
		// A null item at that position is ignored and nothing plays.
		if (track != null) {
			// The track's download state is set to 3 on this same object before it is passed to
			// PlaybackHelper.playTrack.
			track.setDownloadState(3);
			PlaybackHelper.playTrack(activity, track);
		}
	}

	final DownloadedTracksActivity activity;
}
