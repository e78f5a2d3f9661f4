/*
 * Pages the comments ranking into RankActivity's commentsContents, with commentsPage as the
 * counter. Page 1 clears the list, each non-empty page with code 0 is appended, and the counter
 * advances while more data exists. onFinished ends the list's refresh state and removes the
 * progress bar from layout.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class RankThirdLoadCallback extends TaskCallback {
    final RankActivity activity;

    RankThirdLoadCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if((this.activity != null && !this.activity.isFinishing()) && result.getCode() == 0) {
            PagedList page = (PagedList)result.getData();
            // A null or empty page changes nothing, so neither the counter nor the end handlers
            // move.
            if(page != null && page.size() > 0) {
                if(this.activity.commentsPage == 1) {
                    this.activity.commentsContents.clear();
                }

                this.activity.commentsContents.addAll(page);
                this.activity.commentsAdapter.notifyDataSetChanged();
                if(page.getHasMore()) {
                    // Example: after page 5 arrives with more remaining, commentsPage is 6, which
                    // exceeds the limit and triggers onCommentsEnd without onLoadFinished.
                    ++this.activity.commentsPage;
                    // paging stops after five pages
                    if(this.activity.commentsPage > 5) {
                        this.activity.commentsList.onRefreshComplete();
                        RankActivity.onCommentsEnd(this.activity);
                    }
                } else {
                    RankActivity.onCommentsEnd(this.activity);
                    RankActivity.onLoadFinished(this.activity);
                }

            }
        }
    }

    @Override
    public final void onFinished(ApiResult result) {
        this.activity.commentsList.onRefreshComplete();
        // View.GONE (8) is used here, so the bar collapses rather than just turning invisible.
        this.activity.progressBar.setVisibility(8);
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
