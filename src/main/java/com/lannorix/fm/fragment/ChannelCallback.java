/*
 * Receives the result of a category request and hands the Category2 data to
 * ChannelFragment.showPodcastSummary, for both a fresh response and a cached one. It does so only
 * while the fragment's activity exists and is not finishing, and only when the result code is 0;
 * failures change nothing.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Category2;

final class ChannelCallback extends TaskCallback {

    final ChannelFragment fragment;

    ChannelCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(final ApiResult result) {
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        // show categories while activity is still alive
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && result.getCode() == 0) {
            // The cast assumes that a code-0 result carries Category2 data; a null payload is
            // skipped, so nothing is drawn.
            Category2 categories = (Category2) result.getData();
            if (categories != null) {
                ChannelFragment.showPodcastSummary(fragment, categories);
            }
        }
    }

    @Override
    public final void onCacheLoaded(ApiResult result) {
        // show categories while activity is still alive
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && result.getCode() == 0) {
            Category2 categories = (Category2) result.getData();
            if (categories != null) {
                ChannelFragment.showPodcastSummary(fragment, categories);
            }
        }
    }
}
