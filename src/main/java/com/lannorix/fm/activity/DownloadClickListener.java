/*
 * Starts downloading a track when its download button is clicked. It logs a download_click event
 * carrying the row's line and row indexes, a state label and the track id.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class DownloadClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    DownloadClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Track track = (Track) v.getTag();
        List<String> params = new ArrayList<String>();
        params.add(("" + v.getTag(R.id.index_line)));
        params.add(("" + v.getTag(R.id.index_row)));
        // Download state 3 is logged as "download", and any other state as "undownload".
        params.add(((track.getDownloadState() == 3 ? "download" : "undownload")));
        params.add(("" + track.getId()));
        EventTracker.recordEvent(v.getContext(), "personal podcast", "download_click", params);
        if (track != null) {
            final int state = track.getDownloadState();
            // Tracks already in state 3 are not downloaded again.
            if (state != 3) {
                StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.PodcasterHomePage, "downloadTrack");
                // The Album is built from the track's own album id, title and image URL rather
                // than looked up.
                Album album = new Album();
                album.setId(track.getAlbumId());
                album.setTitle(track.getAlbumTitle());
                album.setImageUrl(track.getImageUrl());
                PodcastHomePageActivity.downloadTrack(activity, track, album);
                // The track is set to state 2 at once and the adapter is refreshed, so the row
                // re-renders immediately.
                track.setDownloadState(2);
                activity.trackAdapter.notifyDataSetChanged();
            }
        }
    }
}
