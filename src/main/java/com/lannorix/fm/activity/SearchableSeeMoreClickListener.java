/*
 * Opens the full album search result screen for the current keyword, passing the activity's album
 * collection along, after reporting the see-more tap as a page event.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.stats.StatisticsReporter;

final class SearchableSeeMoreClickListener implements View.OnClickListener {
	final SearchableActivity activity;
	
	SearchableSeeMoreClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "SeeMoreSearchAlbumResult");
        SearchAlbumResultActivity.start(activity, activity.keyword, activity.albumCollection);
	}
}
