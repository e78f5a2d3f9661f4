/*
 * Ends the refresh state of the new podcasts list when run.
 */
package com.lannorix.fm.activity;

final class PodcastNewRefreshDoneRunnable implements Runnable {
    final PodcastNewActivity activity;

    PodcastNewRefreshDoneRunnable(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshListView.onRefreshComplete();
    }
}
