package com.lannorix.fm.activity;

final class MoreListRefreshRunnable2 implements Runnable {

    private final MoreListActivity activity;

    MoreListRefreshRunnable2(MoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wraps listView.onRefreshComplete() so it can be posted as a Runnable.
        activity.listView.onRefreshComplete();
    }
}
