/*
 * Receives pages of albums for PodcastNewActivity. The first page replaces the list, later pages
 * are appended, and pageIndex advances until the result reports no more data. onFinished then ends
 * the pull-to-refresh state and swaps the progress bar for the list.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class PodcastNewLoadCallback extends TaskCallback {
    final PodcastNewActivity activity;

    PodcastNewLoadCallback(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(this.activity != null && !this.activity.isFinishing()) {
            PagedList page = (PagedList)result.getData();
            // Page 1 means a fresh load or refresh, so old items are cleared first. For example,
            // refreshing after three pages drops all of them before the new first page is added.
            if(activity.pageIndex == 1) {
                this.activity.albums.clear();
                this.activity.albums.addAll(page);
            } else {
                this.activity.albums.addAll(page);
            }

            if(page.getHasMore()) {
                ++this.activity.pageIndex;
            } else {
                PodcastNewActivity.markNoMoreData(this.activity);
            }

            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFinished(ApiResult result) {
        super.onFinished(result);
        this.activity.refreshListView.onRefreshComplete();
        // 4 is View.INVISIBLE and 0 is View.VISIBLE.
        this.activity.progressBar.setVisibility(4);
        this.activity.refreshListView.setVisibility(0);
    }

    @Override
    public final void onFailure(ApiResult result) {
    }

}
