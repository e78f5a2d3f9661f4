/*
 * Pages the listen ranking into RankActivity's listenContents, with listenPage as the counter.
 * Page 1 clears the list, each non-empty page with code 0 is appended, and the counter advances
 * while more data is reported. onFinished always ends the list's refresh state and removes the
 * progress bar from layout.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class RankSecondLoadCallback extends TaskCallback {
    final RankActivity activity;

    RankSecondLoadCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if((this.activity != null && !this.activity.isFinishing()) && result.getCode() == 0) {
            PagedList page = (PagedList)result.getData();
            // A null or empty page leaves listenContents, the counter and the end state untouched.
            if(page != null && page.size() > 0) {
                if(this.activity.listenPage == 1) {
                    this.activity.listenContents.clear();
                }

                this.activity.listenContents.addAll(page);
                this.activity.listenAdapter.notifyDataSetChanged();
                if(page.getHasMore()) {
                    // Example: loading page 5 with more data available makes listenPage 6, which
                    // passes the limit, so the refresh is completed and onListenEnd runs.
                    ++this.activity.listenPage;
                    // paging stops after five pages
                    if(this.activity.listenPage > 5) {
                        this.activity.listenList.onRefreshComplete();
                        RankActivity.onListenEnd(this.activity);
                    }
                } else {
                    RankActivity.onListenEnd(this.activity);
                    RankActivity.onLoadFinished(this.activity);
                }

            }
        }
    }

    @Override
    public final void onFinished(ApiResult result) {
        this.activity.listenList.onRefreshComplete();
        // 8 is View.GONE, so the bar takes no space in the layout after loading.
        this.activity.progressBar.setVisibility(8);
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
