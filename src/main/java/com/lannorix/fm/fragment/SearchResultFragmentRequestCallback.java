/*
 * Receives the help-word request for the search result screen and, on success, gives the words and
 * image URL to the fragment's emptyWord view.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.HelpWords;

final class SearchResultFragmentRequestCallback extends TaskCallback {
    final SearchResultFragment searchResultFragment;
    /*package*/ SearchResultFragmentRequestCallback(SearchResultFragment searchResultFragment) {
        this.searchResultFragment = searchResultFragment;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // Ignored when the fragment has no activity or that activity is finishing; a null result
        // or null data also leaves emptyWord as it was.
        if (searchResultFragment.getActivity() != null && !searchResultFragment.getActivity().isFinishing()) {
            HelpWords words = result != null ? (HelpWords) result.getData() : null;
            if (words != null) {
                // update help words
                searchResultFragment.emptyWord.setWords(words.getWords());
                searchResultFragment.emptyWord.setImageUrl(words.getImageUrl());
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (searchResultFragment.getActivity() != null && searchResultFragment.getActivity().isFinishing()) {
        }
    }
}
