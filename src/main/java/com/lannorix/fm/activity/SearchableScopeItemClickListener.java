/*
 * Switches the search scope when the user picks an entry from the action bar's drop menu: it marks
 * the entry selected, sets searchType and the scope icon, reports the choice, closes the menu, and
 * reruns the search if a keyword is already typed.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;

final class SearchableScopeItemClickListener implements AdapterView.OnItemClickListener {
	final SearchableActivity activity;
	
	SearchableScopeItemClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.actionBar.setSelectedIndex(position);
        
        // Position maps to searchType as 0 all, 1 albums, 2 tracks; any other position falls back
        // to all, so searchType stays within 0 to 2.
        switch (position) {
        case 0:
        	activity.searchType = 0;
        	activity.actionBar.setSearchTypeImage(R.drawable.ic_search);
        	StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "SearchAll");
        	break;
        case 1:
        	activity.searchType = 1;
        	activity.actionBar.setSearchTypeImage(R.drawable.ic_action_search_album);
        	StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "SearchAlbum");
        	break;
        case 2:
        	activity.searchType = 2;
        	activity.actionBar.setSearchTypeImage(R.drawable.ic_action_search_track);
        	StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "SearchTrack");
        	break;
        default:
        	activity.searchType = 0;
        	activity.actionBar.setSearchTypeImage(R.drawable.ic_search);
        	StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SearchPage, "SearchAll");
        	break;
        }
        
        activity.actionBar.getDropMenuWindow().dismiss();
        // Copy the current text into keyword so the new scope applies to what is already typed;
        // with null or empty text nothing is searched.
        activity.keyword = activity.actionBar.getSearchText();
        if (activity.keyword != null && !activity.keyword.isEmpty())
        	SearchableActivity.searchInputText(activity);
	}
}
