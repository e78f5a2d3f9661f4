/*
 * Background thread that asks the activity stack to exit the app, passing the main activity's
 * application context.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

final class MainAppRefreshThread extends Thread{

    final MainActivity activity;
    MainAppRefreshThread(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void run() {
        ActivityStack.getInstance().exitApp(activity.getApplicationContext());
    }
}
