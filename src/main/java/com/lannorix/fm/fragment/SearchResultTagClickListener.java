/*
 * Finds the index of the clicked view's Integer tag in tabTypes and passes that index to
 * pageIndicator.a. Views without a tag are ignored.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class SearchResultTagClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    SearchResultTagClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if(tag != null) {
            int index = 0;
            int j = 0;
            // Scans all of tabTypes, so with duplicate types the last match wins. With no match,
            // index stays 0, so a tag absent from the array selects index 0.
            while(j < SearchResultFragment.tabTypes.length) {
                if(((Integer) tag).intValue() == SearchResultFragment.tabTypes[j]) {
                    index = j;
                }

                ++j;
            }

            if(index >= 0 && index < SearchResultFragment.tabTypes.length) {
                fragment.pageIndicator.a(index);
            }
        }
    }
}
