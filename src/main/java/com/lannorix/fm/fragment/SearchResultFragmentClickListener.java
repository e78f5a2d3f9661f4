/*
 * Click handler on the search result screen that calls the fragment's fetchData with the clicked
 * view's context.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class SearchResultFragmentClickListener implements View.OnClickListener {
    final SearchResultFragment searchResultFragment;
    /*package*/ SearchResultFragmentClickListener(SearchResultFragment searchResultFragment) {
        this.searchResultFragment = searchResultFragment;
    }

    @Override
    public final void onClick(View v) {
        searchResultFragment.fetchData(v.getContext());
    }
}
