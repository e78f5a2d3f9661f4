/*
 * Drives SearchResultFragment's three display states: content, progress and no-network. On success
 * with a live activity, it replaces searchResult with the returned ContentBundle2 and logs the
 * episode and album counts. It then rebuilds the child pages and pager and shows content. Failure
 * shows the no-network view. onFinished sets the state again from the result code alone, so
 * whichever of these runs last decides what is visible.
 */
package com.lannorix.fm.fragment;

import android.util.Log;
import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ContentBundle2;

final class SearchResultRequestCallback extends TaskCallback {
    final SearchResultFragment fragment;

    SearchResultRequestCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResult r) {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            ContentBundle2 data = null;
            if(r != null) {
                ContentBundle2 bundle = (ContentBundle2)r.getData();
                data = bundle;
            }

            // reset before merge makes searchResult reflect only this response. A null result
            // still resets it and passes null to merge.
            fragment.searchResult.reset();
            fragment.searchResult.merge(data);
            Log.d("search", "requestSearchResult  [serach] search data has changed " + fragment.searchResult.getEpisodeCount() + "  " + fragment.searchResult.getAlbumCount() + "    ");

            fragment.updateChildFragments();
            fragment.pagerAdapter.notifyDataSetChanged();
            fragment.pageIndicator.a();
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.noNetView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        fragment.noNetView.setVisibility(View.VISIBLE);
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onFinished(ApiResult result) {
        // Only code 0 counts as success here; a null result or any other code takes the no-network
        // branch.
        if(result != null && result.getCode() == 0) {
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.noNetView.setVisibility(View.GONE);
        } else {
            fragment.noNetView.setVisibility(View.VISIBLE);
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
        }

        super.onFinished(result);
    }
}
