/*
 * Wraps a call to onRefreshComplete on the pull-to-refresh view given at construction, so that
 * call can be handed to anything accepting a Runnable.
 */
package com.lannorix.fm.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RankRefreshCompleteRunnable implements Runnable {
    final RankActivity activity;
    final PullToRefreshBase refreshView;

    RankRefreshCompleteRunnable(RankActivity activity, PullToRefreshBase refreshView) {
        this.activity = activity;
        this.refreshView = refreshView;
    }

    @Override
    public final void run() {
        this.refreshView.onRefreshComplete();
    }
}
