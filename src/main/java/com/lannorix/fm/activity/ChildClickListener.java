/*
 * Plays a tapped track from the podcaster's grouped track list. Before playback it logs a page
 * event and a content_click event with the group, child and track id.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final PodcastHomePageActivity activity;

    ChildClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Both lookups go through the activity's adapter by group and child position.
        Album album = activity.trackAdapter.getAlbum(groupPosition);
        Track track = activity.trackAdapter.getTrack(groupPosition, childPosition);
        // A null track skips logging and playback.
        if (track != null) {
            StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.PodcasterHomePage, "playTrack");
            // Groups without an Album get one built from the track's album id and title, so
            // playback still receives an album.
            if (album == null) {
                album = new Album();
                album.setId(track.getAlbumId());
                album.setTitle(track.getAlbumTitle());
            }
            List<String> params = new ArrayList<String>();
            params.add(String.valueOf(groupPosition));
            params.add(String.valueOf(childPosition));
            params.add("content");
            params.add("" + track.getId());
            EventTracker.recordEvent(v.getContext(), "personal podcast", "content_click", params);
            PlaybackHelper.playTrackInAlbum(activity, track, album);
        }
        // Returning false leaves the click unconsumed, so the list's own child-click handling
        // still runs.
        return false;
    }
}
