/*
 * Thread started by MainUpdateListener that exits the app through the activity stack with the main
 * activity's application context.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

final class MainUpdateThread extends Thread{

    final MainUpdateListener listener;

    MainUpdateThread(MainUpdateListener mainupdatelistener)
    {
        listener = mainupdatelistener;
    }

    @Override
    public void run() {
        ActivityStack.getInstance().exitApp(listener.activity.getApplicationContext());
    }
}
