/*
 * Reports a continue-playing tap to two statistics services, then starts playback of the history
 * track.
 */
package com.lannorix.fm.home;

import android.view.View;

import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.statistics.EventTracker;

final class HistoryClickListener implements View.OnClickListener
{
	final HistoryCardView owner;
	final Track track;

	HistoryClickListener(HistoryCardView owner, Track track) {
		this.owner = owner;
		this.track = track;
	}

	public final void onClick(View v) {
		
		// Both reports run before playback starts.
		StatisticsReporter.reportPageEvent(owner.context, StatisticsReporter.PageEventType.RecommendPage, "ContinuePlay");
		EventTracker.recordEvent(v.getContext(), "home page", "continue_playing", null);
		// With network use not allowed and a cached copy of the track present, playback uses type
		// 1; otherwise it uses the track's album type.
		if (!DownloadChecker.isNetworkAllowed(owner.context) && TrackFiles.hasCachedTrack(track)) {
			PlaybackHelper.playTrackOfType(owner.context, track, null, 1);
        } else {
        	PlaybackHelper.playTrackOfType(owner.context, track, null, track.getAlbumType());
        }
		
	}
	
}
