/*
 * Click handler that starts a MainUpgradeThread, which exits the app, rather than doing the work
 * on the click's thread.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class MainUpgradeClickListener implements View.OnClickListener{
    final MainActivity activity;
    MainUpgradeClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
    @Override
    public void onClick(View view)
    {
        (new MainUpgradeThread(this)).start();
    }
}
