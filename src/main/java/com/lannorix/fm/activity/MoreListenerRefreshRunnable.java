package com.lannorix.fm.activity;

final class MoreListenerRefreshRunnable implements Runnable {

    private final MoreListenerActivity activity;

    MoreListenerRefreshRunnable(MoreListenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wraps listView.onRefreshComplete() so it can be posted as a Runnable.
        activity.listView.onRefreshComplete();
    }
}
