package com.lannorix.fm.activity;

/**
 * Same action as FollowedRefreshRunnable: it calls onRefreshComplete() on listView.
 */
final class FollowedRefreshRunnableAlt implements Runnable {
    final FollowedActivity activity;

    FollowedRefreshRunnableAlt(FollowedActivity followedactivity) {
        activity = followedactivity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}
