/*
 * Handles taps on the search result list: a track starts playing and an album opens its full track
 * list, each reported as a page event first.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;

final class SearchableTrackListItemClickListener implements AdapterView.OnItemClickListener {
	final SearchableActivity activity;
	
	SearchableTrackListItemClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtract header views so the row maps to searchResults; a tap on a header goes negative
		// and, like a tap past the end, is ignored by the range check below.
		position -= ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
		
		if (position >= 0 && position < activity.searchResults.size()) {
			Program2 program = (Program2) activity.searchResults.get(position);
			// Entries that are neither a Track nor an Album do nothing.
			if (program instanceof Track) {
				StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "ClickTrackItem");
				Track track = (Track) program;
				PlaybackHelper.playTrack(activity, track);
			}
			else if (program instanceof Album) {
				StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "ClickAlbumItem");
				Album album = (Album) program;
				AlbumTrackListActivity.startTotalTracks(activity, album);
			}
		}
	}
}
