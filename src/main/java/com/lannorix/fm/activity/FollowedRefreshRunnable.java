package com.lannorix.fm.activity;

/**
 * Runnable that calls onRefreshComplete() on the followed listView.
 */
final class FollowedRefreshRunnable implements Runnable {
    final FollowedActivity activity;

    FollowedRefreshRunnable(FollowedActivity followedactivity) {
        activity = followedactivity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
