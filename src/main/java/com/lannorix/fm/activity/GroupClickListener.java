/*
 * Opens an album's local track list when its group header is tapped in the podcaster's expandable
 * list. It logs album_click with the group position and reports a gotoAlbum page event.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PodcastHomePageActivity activity;

    GroupClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean handled = false;
        Album album = activity.trackAdapter.getAlbum(groupPosition);
        if (album != null) {
            List<String> params = new ArrayList<String>();
            params.add(String.valueOf(groupPosition));
            EventTracker.recordEvent(v.getContext(), "personal podcast", "album_click", params);
            StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.PodcasterHomePage, "gotoAlbum");
            AlbumTrackListActivity.startLocalTracks(activity, album);
            // Returning true consumes the click, so the group neither expands nor collapses; with
            // no Album it returns false, and the list's default toggle runs.
            handled = true;
        }
        return handled;
    }
}
