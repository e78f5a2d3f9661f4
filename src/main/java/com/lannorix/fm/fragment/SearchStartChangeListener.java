/*
 * Scroll-direction hook for SearchStartFragment: both onScrollDown and onScrollUp call the
 * fragment's static hideSoftInput. The base ScrollDirectionListener is constructed with null.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.widget.ScrollDirectionListener;

/**
 * Hides the soft keyboard on scroll in either direction.
 */
final class SearchStartChangeListener extends ScrollDirectionListener {
    final SearchStartFragment fragment;

    SearchStartChangeListener(SearchStartFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public final void onScrollDown() {
        SearchStartFragment.hideSoftInput(fragment);
    }

    @Override
    public final void onScrollUp() {
        SearchStartFragment.hideSoftInput(fragment);
    }
}
