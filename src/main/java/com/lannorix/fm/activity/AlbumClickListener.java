/*
 * Opens an album's local track list when a view tagged with an Album is clicked, reporting a
 * gotoAlbum page event first.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.Album;

final class AlbumClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    AlbumClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Album album = (Album) v.getTag();
        // Views without an Album tag are ignored, so no event is reported.
        if (album != null) {
            StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.PodcasterHomePage, "gotoAlbum");
            AlbumTrackListActivity.startLocalTracks(activity, album);
        }
    }
}
