/*
 * Dismiss listener for an update message dialog; once the dialog is dismissed, it exits the app on
 * a new thread.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.widget.MessageDialog;

final class MainUpdateListener implements MessageDialog.DismissListener{
    final MainActivity activity;
    MainUpdateListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
    @Override
    public void onDismissed()
    {
        (new MainUpdateThread(this)).start();
    }
}
