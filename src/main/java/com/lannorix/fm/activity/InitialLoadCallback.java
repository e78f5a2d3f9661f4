/*
 * Applies the first page of podcast home data. On code 0 it replaces the album and banner lists,
 * shows the featured podcasts, sets the banner chrome by count and advances or ends paging. Both
 * adapters are then refreshed whatever the code, and onFinished ends the refresh and reveals the
 * content.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.HomeData;

final class InitialLoadCallback extends TaskCallback {
    final PodcastActivity activity;

    InitialLoadCallback(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result.getCode() == 0) {
            // The response is kept in pendingRequest, so its recent, blocks and featured parts are
            // all read from one object.
            activity.pendingRequest = (HomeData) result.getData();
            activity.albums.clear();
            activity.albums.addAll(activity.pendingRequest.getRecent());
            activity.banners.clear();
            activity.banners.addAll(activity.pendingRequest.getBlocks());
            PodcastActivity.showNewPodcasts(activity, activity.pendingRequest.getFeatured());
            // Several banners get dots, one banner hides only the dots, and none hides the whole
            // pager.
            if (activity.banners.size() > 1) {
                PodcastActivity.updateBannerDots(activity);
            } else if (activity.banners.size() == 1) {
                activity.dotContainer.setVisibility(View.GONE);
            } else {
                activity.bannerPager.setVisibility(View.GONE);
            }
            // page advances only when the recent list reports more; otherwise the list is marked
            // as having reached its end.
            if (activity.pendingRequest.getRecent().getHasMore()) {
                activity.page++;
            } else {
                PodcastActivity.markReachedEnd(activity);
            }
        }
        // for Banner
        activity.bannerAdapter.notifyDataSetChanged();
        // for Main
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
