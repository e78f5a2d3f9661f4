package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ContentBundle2;

final class SearchResultChildFragmentPageCallback extends TaskCallback {
    final SearchResultChildFragment searchResultChildFragment;
    final int page;
    /*package*/ SearchResultChildFragmentPageCallback(SearchResultChildFragment searchResultChildFragment, int page) {
        this.searchResultChildFragment = searchResultChildFragment;
        this.page = page;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // currentPage advances only on a non-null result. Loaded items are merged into the
        // existing results rather than replacing them.
        if (result != null) {
            // add loaded items to current list
            searchResultChildFragment.currentPage = page;
            ContentBundle2 bundle = (ContentBundle2) result.getData();
            searchResultChildFragment.searchResult.merge(bundle);
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
    }

    /**
     * The adapter refresh and onRefreshComplete sit here rather than in onSuccess, so they do not
     * depend on which result callback ran.
     */
    @Override
    public final void onFinished(ApiResult result) {
        // update adapter
        searchResultChildFragment.refreshAdapter();
        // set adapter state
        searchResultChildFragment.listView.onRefreshComplete();
        super.onFinished(result);
    }
}
