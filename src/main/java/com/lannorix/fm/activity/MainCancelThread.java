/*
 * Thread started by the upgrade dialog's cancel button that exits the app using the main
 * activity's application context.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.ActivityStack;

final class MainCancelThread extends Thread{
    final MainCancelClickListener listener;

    MainCancelThread(MainCancelClickListener maincancelclicklistener)
    {
        listener = maincancelclicklistener;
    }

    @Override
    public void run() {
        ActivityStack.getInstance().exitApp(listener.activity.getApplicationContext());
    }
}
