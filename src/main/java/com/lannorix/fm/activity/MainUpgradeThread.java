/*
 * Thread started by MainUpgradeClickListener that exits the app through the activity stack using
 * the main activity's application context.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

final class MainUpgradeThread extends Thread {

    final MainUpgradeClickListener listener;
    @Override
    public void run() {
        ActivityStack.getInstance().exitApp(listener.activity.getApplicationContext());
    }
    MainUpgradeThread(MainUpgradeClickListener mainupgradeclicklistener) {
        listener = mainupgradeclicklistener;
    }
}
