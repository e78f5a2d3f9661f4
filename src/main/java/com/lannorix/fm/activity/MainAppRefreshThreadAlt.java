/*
 * Background thread with the same body as MainAppRefreshThread: it exits the app through the
 * activity stack.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

final class MainAppRefreshThreadAlt extends Thread {
    final MainActivity activity;

    MainAppRefreshThreadAlt(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void run() {
        ActivityStack.getInstance().exitApp(activity.getApplicationContext());
    }
}
