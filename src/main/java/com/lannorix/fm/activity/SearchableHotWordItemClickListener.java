/*
 * Runs a search for a tapped hot word: it reports the tap as a page event, sets hasSearched, then
 * starts a search of type 0.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.stats.StatisticsReporter;

final class SearchableHotWordItemClickListener implements AdapterView.OnItemClickListener {
	final SearchableActivity activity;
	
	SearchableHotWordItemClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, 
				"SearchHotWordItem_" + (String) activity.hotwords.get(position));
		
		// If the search text then changes, SearchableTextWatcher sees this flag and clears
		// suggestions instead of requesting them.
		activity.hasSearched = true;
	    		    
	    // Type 0 is the all-content scope, the same value the scope menu's first entry sets.
	    SearchableActivity.startSearch(activity, (String) activity.hotwords.get(position), 0);
	}
}
