/*
 * Applies one page of PlayBundle entries to MoreListenerActivity's listeners, notifies its adapter
 * and advances page or marks the end; onFinished ends the refresh and shows the list in place of
 * the progress bar.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.PlayBundle;

final class MoreListenerApiCallback extends TaskCallback {

    private final MoreListenerActivity activity;

    MoreListenerApiCallback(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.getCode() != 0) {
            return;
        }
        PagedList<PlayBundle> pagedList = (PagedList<PlayBundle>) result.getData();
        // A nonzero code or a null or empty page returns early, so such a page never clears the
        // old entries or marks the end.
        if (pagedList == null || pagedList.size() <= 0) {
            return;
        }
        // Page 1 is a fresh load, so earlier entries are cleared before adding; later pages append
        // to them.
        if (activity.page == 1) {
            activity.listeners.clear();
        }
        activity.listeners.addAll(pagedList);
        activity.adapter.notifyDataSetChanged();
        if (pagedList.getHasMore()) {
            ++activity.page;
        } else {
            MoreListenerActivity.setHasMore(activity);
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
    }

    @Override
    public final void onFinished(ApiResult result) {
        activity.listView.onRefreshComplete();
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
