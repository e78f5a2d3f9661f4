/*
 * Fills MessageCenterActivity from a ShelfData result, from cache and from the live response:
 * sections go to the reply fragment, pinned items to the me fragment and banners to the system
 * fragment. It also chooses the initial tab in which and sets the two badge counters from the page
 * index and page size. When the request ends, onFinished hides the progress bar and either shows
 * the initial tab or, if which is still -1, adds a retry view whose click reloads notifications.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ShelfData;

/**
 * API callback for fetching message center data.
 */
final class MessageCenterApiCallback extends TaskCallback {

    /**
     * Left package-private so RetryClickListener can reach the activity's views and listener
     * through this callback.
     */
    final MessageCenterActivity activity;

    MessageCenterApiCallback(final MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final ApiResult result) {
        if (activity == null || activity.isFinishing() || result.getCode() != 0) return;
        final ShelfData shelf = (ShelfData) result.getData();
        if (shelf == null) return;
        activity.replyFragment.setReplies(shelf.getSections());
        activity.meFragment.setMessages(shelf.getPinned());
        activity.systemFragment.setMessages(shelf.getBanners());
        // which is only chosen while still -1: page index 0 with a page size above 0 picks tab 3,
        // anything else picks 0; for example index 0 and size 5 gives 3.
        if (activity.which == -1) {
            if (shelf.getPageIndex() == 0 && shelf.getPageSize() > 0) {
                activity.which = 3;
            } else {
                activity.which = 0;
            }
        }
        if (shelf.getPageIndex() > 0) {
            // Counts above 99 show a fixed marker string instead of the number, so 100 shows the
            // marker and 42 shows 42.
            if (shelf.getPageIndex() > 99) {
                activity.replyTipNum.setText("\u00b7\u00b7\u00b7");
            } else {
                activity.replyTipNum.setText("" + shelf.getPageIndex());
            }
            activity.replyTipNum.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's layout space when the count is zero or
            // less.
            activity.replyTipNum.setVisibility(View.INVISIBLE);
        }
        if (shelf.getPageSize() > 0) {
            if (shelf.getPageSize() > 99) {
                activity.systemTipNum.setText("\u00b7\u00b7\u00b7");
            } else {
                activity.systemTipNum.setText("" + shelf.getPageSize());
            }
            activity.systemTipNum.setVisibility(View.VISIBLE);
        } else {
            activity.systemTipNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onFailure(final ApiResult result) {
    }

    @Override
    public final void onCacheLoaded(final ApiResult result) {
        super.onCacheLoaded(result);
        // Cached data sets which to 0 when no tab was requested, so onFinished reloads messages
        // instead of adding the retry view.
        if (result.getCode() != 0) return;
        final ShelfData shelf = (ShelfData) result.getData();
        if (shelf == null) return;
        activity.showReplyPanel();
        activity.replyFragment.setReplies(shelf.getSections());
        activity.meFragment.setMessages(shelf.getPinned());
        activity.systemFragment.setMessages(shelf.getBanners());
        if (activity.which == -1) activity.which = 0;
    }

    @Override
    public final void onFinished(final ApiResult result) {
        super.onFinished(result);
        if (activity.isFinishing()) return;
        activity.progressBar.setVisibility(View.GONE);
        // which is still -1 only if neither the cached nor the live result set it, so the retry
        // view covers the case where no data arrived.
        if (activity.which == -1) {
            final Context context = activity.getApplicationContext();
            final ViewGroup container = activity.fragmentContainer;
            final RetryClickListener retryListener = new RetryClickListener(this);
            final View view = LayoutInflater.from(context).inflate(R.layout.no_netconnect, null);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(retryListener);
            container.addView(view);
        } else {
            MessageCenterActivity.showInitialTab(activity);
        }
    }
}
