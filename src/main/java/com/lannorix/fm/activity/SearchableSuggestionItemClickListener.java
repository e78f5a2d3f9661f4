/*
 * Runs a full search for a tapped suggestion, using the suggestion's label as the keyword and the
 * currently selected search type.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.Label;

final class SearchableSuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final SearchableActivity activity;
	
	SearchableSuggestionItemClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set first so that, when the field's text changes, the text watcher clears suggestions
		// rather than fetching more.
		activity.hasSearched = true;
			
		// use the label as keyword and do the real search
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			// Items that are null or not a Label start no search.
			if (obj instanceof Label) {
				activity.keyword = ((Label) obj).getLabel();    				
				SearchableActivity.startSearch(activity, activity.keyword, activity.searchType);
			}
		}
	}
}
