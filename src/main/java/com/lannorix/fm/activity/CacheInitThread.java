package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

/**
 * Background thread that calls ActivityStack.exitApp with the application context.
 */
final class CacheInitThread extends Thread {

    private final MainActivity activity;

    CacheInitThread(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Uses the application context, which stays valid after the activity finishes, and calls
        // exitApp from this thread rather than the caller's.
        ActivityStack.getInstance().exitApp(activity.getApplicationContext());
    }
}
