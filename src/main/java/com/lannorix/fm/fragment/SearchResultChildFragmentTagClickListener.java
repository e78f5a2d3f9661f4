/*
 * Tag click in the search results: passes the keyword captured at construction to the fragment's
 * mListener through onSearchWord, and does nothing when mListener is null.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class SearchResultChildFragmentTagClickListener implements View.OnClickListener {
    final SearchResultChildFragment searchResultChildFragment;
    final String keyword;
    /*package*/ SearchResultChildFragmentTagClickListener(SearchResultChildFragment searchResultChildFragment, String keyword) {
        this.searchResultChildFragment = searchResultChildFragment;
        this.keyword = keyword;
    }

    @Override
    public final void onClick(View v) {
        if (searchResultChildFragment.mListener != null)
            searchResultChildFragment.mListener.onSearchWord(keyword);
    }
}
