/*
 * Applies a page of followed podcasters to the adapter, then chooses between the list and an empty
 * placeholder. onSuccess does nothing once the activity is finishing, and only result code 0
 * changes the data: it cuts stale rows, clears when needed, appends and advances paging.
 * onFinished hides the progress bar and shows the placeholder when the adapter ends up empty.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

final class FollowedResponseCallback extends TaskCallback {
    final FollowedActivity activity;

    FollowedResponseCallback(FollowedActivity followedactivity) {
        activity = followedactivity;
    }

    @Override
    public void onSuccess(ApiResult apiresult) {
        List list = null;
        if (activity != null && !activity.isFinishing()) {
            activity.listView.onRefreshComplete();
            if (apiresult.getCode() == 0) {
                PagedList pagedlist = (PagedList) apiresult.getData();
                if (pagedlist != null) {
                    if (activity.offset > 0) {
                        // Same cut as on the favorites screen: offset 25 gives i = 20, so
                        // podcasters from index 20 to the end are removed from the list
                        // getPodcasters returns, and offset resets to 0.
                        int i = activity.offset / 20 * 20;
                        list = activity.adapter.getPodcasters();
                        if (!list.isEmpty() && list.size() >= i) {
                            List removed = new ArrayList();
                            removed.addAll(list.subList(i, list.size()));
                            list.removeAll(removed);
                            activity.offset = 0;
                        }
                    }
                    // The adapter is cleared before appending when getPageSize() returns 1 or the
                    // page has no items, so an empty reply leaves the adapter empty.
                    if (pagedlist.getPageSize() == 1 || pagedlist.size() == 0) {
                        activity.adapter.clear();
                    }
                    activity.adapter.addPodcasters(pagedlist);
                    // With more data, the page number moves on and pulling from the end loads the
                    // next page; the last page only sets noMoreData.
                    if (pagedlist.getHasMore()) {
                        activity.page = activity.page + 1;
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        activity.noMoreData = true;
                    }
                } else {
                    // A null page also empties the adapter.
                    activity.adapter.clear();
                }
            }
        }
    }

    @Override
    public void onFinished(ApiResult apiresult) {
        activity.listView.onRefreshComplete();
        activity.progressBar.setVisibility(View.GONE);
        // Code 0 with an empty adapter shows the placeholder and keeps it in loadingView, so a
        // later call can hide it.
        if (apiresult.getCode() == 0 && activity.adapter.isEmpty()) {
            activity.listView.setVisibility(View.INVISIBLE);
            activity.loadingView = ListEmptyViews.showEmpty(activity.getApplicationContext(), activity.listView, R.drawable.ic_empty_follow, activity.getString(R.string.podcasterlist_not_followed_any_podcaster));
        } else {
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }
            activity.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(ApiResult apiresult) {
    }
}
