/*
 * Adds each loaded page of system notifications to MessageSystemFragment's adapter while the
 * activity is alive and the code is 0. It increments the fragment's page when more pages exist and
 * sets endOfList otherwise. Failures do nothing, and onFinished stops the list's refresh
 * indicator.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class MessageSystemListCallback extends TaskCallback {

    final MessageSystemFragment fragment;

    MessageSystemListCallback(MessageSystemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(final ApiResult result) {
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        // show messages while activity is still alive
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && result.getCode() == 0) {
            PagedList pagedList = (PagedList) result.getData();
            if (pagedList != null) {
                fragment.adapter.addNotifications(pagedList);
                // Example: page 2 with hasMore true becomes 3; a last page leaves page at 2 and
                // sets endOfList.
                if (pagedList.getHasMore()) {
                    fragment.page++;
                } else {
                    fragment.endOfList = true;
                }
            }
        }
    }

    @Override
    public final void onFinished(final ApiResult result) {
        super.onFinished(result);

        // This runs without an activity check, unlike onSuccess.
        fragment.listView.onRefreshComplete();
    }
}
