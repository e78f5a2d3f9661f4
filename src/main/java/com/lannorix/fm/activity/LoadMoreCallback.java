/*
 * Applies a page of podcast albums from a paged request. It replaces the list on page 1 and
 * appends otherwise, then advances the page or marks the end.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class LoadMoreCallback extends TaskCallback {
    final PodcastActivity activity;

    LoadMoreCallback(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.podcastList.onRefreshComplete();
        if (result.getCode() == 0) {
            activity.pendingListRequest = (PagedList) result.getData();
            // Page 1 clears the list first, so reloading the first page replaces albums rather
            // than duplicating them.
            if (activity.page == 1) {
                activity.albums.clear();
                activity.albums.addAll(activity.pendingListRequest);
            } else {
                activity.albums.addAll(activity.pendingListRequest);
            }
            // With hasMore, page goes from, say, 2 to 3 for the next request; otherwise
            // markReachedEnd is called.
            if (activity.pendingListRequest.getHasMore()) {
                activity.page++;
            } else {
                PodcastActivity.markReachedEnd(activity);
            }
        }
        // The adapter is notified even when the result code is not 0.
        activity.podcastAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(ApiResult result) {

    }

    @Override
    public final void onFinished(ApiResult result) {
        super.onFinished(result);
        activity.podcastList.onRefreshComplete();
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
