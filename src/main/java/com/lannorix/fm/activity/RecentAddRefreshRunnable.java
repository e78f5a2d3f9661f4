/*
 * When run, ends the refreshing state of RecentAddActivity's list, so that call can be posted.
 */
package com.lannorix.fm.activity;

final class RecentAddRefreshRunnable implements Runnable {
    final RecentAddActivity activity;

    RecentAddRefreshRunnable(RecentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.recentList.onRefreshComplete();
    }
}
