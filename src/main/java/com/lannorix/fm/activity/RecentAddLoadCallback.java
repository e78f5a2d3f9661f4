/*
 * Pages the latest albums into RecentAddActivity. A non-empty page with code 0 is appended, after
 * clearing the list when page is 1. The page counter advances while more data exists, and
 * onNoMoreData runs otherwise. onFinished always ends the refresh, hides the progress bar and
 * shows the list.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class RecentAddLoadCallback extends TaskCallback {
    final RecentAddActivity activity;

    RecentAddLoadCallback(RecentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if((this.activity != null && !this.activity.isFinishing()) && result.getCode() == 0) {
            PagedList page = (PagedList)result.getData();
            // A null or empty page leaves the albums and the page counter as they were.
            if(page != null && page.size() > 0) {
                if(this.activity.page == 1) {
                    this.activity.albums.clear();
                }

                this.activity.albums.addAll(page);
                this.activity.recentAdapter.notifyDataSetChanged();
                if(!page.getHasMore()) {
                    RecentAddActivity.onNoMoreData(this.activity);
                } else {
                    ++this.activity.page;
                }
            }

        }
    }

    @Override
    public final void onFinished(ApiResult result) {
        // This runs after success and after failure alike, so the list reappears even when loading
        // failed.
        this.activity.recentList.onRefreshComplete();
        this.activity.progressBar.setVisibility(4);
        this.activity.recentList.setVisibility(0);
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
