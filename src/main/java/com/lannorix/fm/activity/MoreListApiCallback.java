/*
 * Applies one page of Program2 items to MoreListActivity, either replacing or extending its items
 * and then advancing page or marking the end; onFinished ends the pull-to-refresh, notifies the
 * adapter and swaps the progress bar for the list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program2;

final class MoreListApiCallback extends TaskCallback {

    private final MoreListActivity activity;

    MoreListApiCallback(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (activity.isFinishing()) {
            return;
        }
        // The result code is not checked here; a null payload leaves items and page unchanged.
        PagedList<Program2> pagedList = (PagedList<Program2>) result.getData();
        if (pagedList == null) {
            return;
        }
        // Only loadMode 2 appends; any other mode clears first, so those loads replace the list
        // while mode 2 extends it.
        if (activity.loadMode != 2) {
            activity.items.clear();
        }
        // The page advances only when more data exists. Otherwise setHasMore is called instead.
        if (pagedList.getHasMore()) {
            ++activity.page;
        } else {
            MoreListActivity.setHasMore(activity);
        }
        activity.items.addAll(pagedList);
    }

    @Override
    public final void onFailure(ApiResult result) {
    }

    @Override
    public final void onFinished(ApiResult result) {
        super.onFinished(result);
        activity.listView.onRefreshComplete();
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
