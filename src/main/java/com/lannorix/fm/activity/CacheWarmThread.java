package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

/**
 * Background thread that calls ActivityStack.exitApp with the application context.
 */
final class CacheWarmThread extends Thread {

    private final MainActivity activity;

    CacheWarmThread(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Uses the application context, which outlives the activity, and calls exitApp from this
        // thread instead of the caller's.
        ActivityStack.getInstance().exitApp(activity.getApplicationContext());
    }
}
