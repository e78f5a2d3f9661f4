/*
 * Group click handler for the search results list that returns true for every group, telling
 * ExpandableListView the click is handled, so taps do not expand or collapse groups.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class SearchResultChildFragmentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchResultChildFragment searchResultChildFragment;
    /*package*/ SearchResultChildFragmentGroupClickListener(SearchResultChildFragment searchResultChildFragment) {
        this.searchResultChildFragment = searchResultChildFragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
            long id) {
        // silence all click event on group
        return true;
    }
}
