/*
 * Hides the soft keyboard of the search result list whenever it scrolls, through the fragment's
 * static hideSoftInput.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.widget.ScrollDirectionListener;

/**
 * Both scroll directions make the same hideSoftInput call. No direction is passed on.
 */
final class SearchResultChildFragmentSlideListener extends ScrollDirectionListener {
    final SearchResultChildFragment searchResultChildFragment;
    /*package*/ SearchResultChildFragmentSlideListener(SearchResultChildFragment searchResultChildFragment) {
        // The superclass receives null here, as in PlayListFragmentSlideAnimator.
        super(null);
        this.searchResultChildFragment = searchResultChildFragment;
    }

    @Override
    public final void onScrollDown() {
        SearchResultChildFragment.hideSoftInput(searchResultChildFragment);
    }

    @Override
    public final void onScrollUp() {
        SearchResultChildFragment.hideSoftInput(searchResultChildFragment);
    }
}
