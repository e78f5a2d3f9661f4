/*
 * Adds each loaded page of replies to MessageReplyFragment's adapter while the activity is alive
 * and the code is 0. It increments the fragment's page while more pages remain and sets endOfList
 * otherwise. Failures change nothing, and onFinished ends the list's refresh indicator.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class MessageReplyListCallback extends TaskCallback {

    final MessageReplyFragment fragment;

    MessageReplyListCallback(MessageReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(final ApiResult result) {
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        // show replies while activity is still alive

        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && result.getCode() == 0) {
            PagedList pagedList = (PagedList) result.getData();
            if (pagedList != null) {
                fragment.adapter.addMessages(pagedList);
                // Example: with hasMore true, page 1 becomes 2 for the next request; otherwise
                // page is left unchanged and endOfList is set.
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

        // Unlike onSuccess, this call runs without checking the activity.
        fragment.replyListView.onRefreshComplete();
    }
}
