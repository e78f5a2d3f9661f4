/*
 * Ends the refresh state of the podcast station list when run.
 */
package com.lannorix.fm.activity;

final class NoNetResetRunnable implements Runnable {
    final PodcastActivity activity;

    NoNetResetRunnable(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.podcastList.onRefreshComplete();
    }
}
