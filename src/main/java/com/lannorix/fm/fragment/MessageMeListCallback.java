/*
 * Appends each loaded page of the user's messages to MessageMeFragment's adapter. It advances the
 * fragment's page counter while the server reports more pages and sets endOfList otherwise.
 * onFinished then stops the pull-to-refresh indicator and switches between the list and an empty
 * view. Failures leave the data unchanged.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.util.ListEmptyViews;

final class MessageMeListCallback extends TaskCallback {

    final MessageMeFragment fragment;

    MessageMeListCallback(MessageMeFragment fragment) {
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
                fragment.adapter.appendPage(pagedList);
                // Example: a page with hasMore true moves page from 1 to 2, so the next load asks
                // for page 2; when hasMore is false, page stays put and endOfList is set instead.
                if (pagedList.getHasMore()) {
                    fragment.page++;
                } else {
                    fragment.endOfList = true;
                }
            }
        }
    }
    
    @Override
    public final void onFinished(ApiResult result)
    {
        super.onFinished(result);

        // Return before touching any views once the activity is gone or finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // regardless of error, we should stop loading progress icon
        fragment.messageListView.onRefreshComplete();

        // An empty adapter shows the empty-message view and hides the list; it also clears the
        // fragment's messages collection when that collection is non-null.
        if (fragment.adapter.getCount() == 0) {
            ListEmptyViews.showEmpty(fragment.getActivity(), fragment.messageListView, R.drawable.ic_empty_msg, fragment.getString(R.string.message_empty));
            fragment.messageListView.setVisibility(View.GONE);
            if (fragment.messages != null) {
                fragment.messages.clear();
            }
        } else {
            fragment.messageListView.setVisibility(View.VISIBLE);
        }
    }
}
