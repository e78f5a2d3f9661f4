/*
 * Ends the refresh state of the new podcasts list when run, the same as
 * PodcastNewRefreshDoneRunnable.
 */
package com.lannorix.fm.activity;

final class PodcastNewDelayedRefreshDoneRunnable implements Runnable {
    final PodcastNewActivity activity;

    PodcastNewDelayedRefreshDoneRunnable(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshListView.onRefreshComplete();
    }
}
