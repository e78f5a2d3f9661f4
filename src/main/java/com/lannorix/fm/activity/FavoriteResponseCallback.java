/*
 * Applies a page of favorites from the server to the favorites screen, then picks between the list
 * and an empty placeholder. onSuccess cuts stale rows left by an earlier offset, clears the list
 * on page 1, appends the new page and either advances page or sets noMoreData. onFinished then
 * swaps the list for an empty view when the request succeeded but no rows remain. onFailure
 * changes nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.util.ListEmptyViews;

import java.util.ArrayList;
import java.util.List;

final class FavoriteResponseCallback extends TaskCallback {
    final FavoriteActivity activity;

    FavoriteResponseCallback(FavoriteActivity favoriteactivity) {
        activity = favoriteactivity;
    }

    @Override
    public void onSuccess(ApiResult apiresult) {
        List list = null;
        PagedList pagedlist = (PagedList) apiresult.getData();
        activity.refreshList.onRefreshComplete();
        if (apiresult != null) {
            if (pagedlist != null) {
                // A positive offset marks rows past the last full page of 20 as out of date:
                // offset 45 gives j = 40, so rows 40 onward are cut and offset goes back to 0.
                if (activity.offset > 0) {
                    int i = activity.offset;
                    int j = i / 20 * 20;
                    // The cut is skipped when the list is empty or shorter than j, and offset then
                    // keeps its value.
                    if (!activity.favorites.isEmpty() && activity.favorites.size() >= j) {
                        list = new ArrayList();
                        list.addAll(activity.favorites.subList(j, activity.favorites.size()));
                        activity.favorites.removeAll(list);
                        activity.offset = 0;
                    }
                }
                // Page 1 replaces the whole list, while later pages append to it.
                if (activity.page == 1) {
                    activity.favorites.clear();
                }
                // page only advances when the server reports more data. The last page instead
                // sets noMoreData.
                if (pagedlist.getHasMore()) {
                    activity.page = activity.page + 1;
                } else {
                    activity.noMoreData = true;
                }
                activity.favorites.addAll(pagedlist);
            }
            if (activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
        }
        if (activity.adapter != null)
            activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(ApiResult apiresult) {
        super.onFinished(apiresult);
        // Code 0 with an empty adapter means the request worked but there are no favorites, so the
        // placeholder takes the list's place.
        if (apiresult.getCode() == 0 && activity.adapter.isEmpty()) {
            activity.refreshList.setVisibility(View.INVISIBLE);
            activity.emptyView = ListEmptyViews.showEmpty(activity.getApplicationContext(), activity.refreshList, R.drawable.ic_empty_like, activity.getString(R.string.favorite_no_favorite));
        } else {
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.GONE);
            }
            activity.refreshList.setVisibility(View.VISIBLE);
        }
        activity.refreshList.onRefreshComplete();
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(ApiResult apiresult) {
    }
}
