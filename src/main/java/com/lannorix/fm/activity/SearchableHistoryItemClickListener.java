/*
 * Reruns a search for a tapped history word: it reports the tap as a page event, sets hasSearched,
 * then starts a search of type 0.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.stats.StatisticsReporter;

final class SearchableHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchableActivity activity;
	
	SearchableHistoryItemClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, 
				"SearchHistoryItem_" + (String) activity.historyWords.get(position));
		
        // If the search text then changes, SearchableTextWatcher sees this flag and clears
        // suggestions instead of requesting them.
        activity.hasSearched = true;
		
		// Type 0 is the all-content scope, the same value the scope menu's first entry sets.
		SearchableActivity.startSearch(activity, (String) activity.historyWords.get(position), 0);
	}
}
