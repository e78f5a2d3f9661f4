/*
 * Cancel-button handler for the upgrade dialog: it logs the click, and only when upgradeDialog
 * exists does it dismiss it and exit the app on a new thread.
 */
package com.lannorix.fm.activity;

import android.util.Log;
import android.view.View;

final class MainCancelClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainCancelClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ad_tan", "取消");
        if (activity.upgradeDialog != null) {
            activity.upgradeDialog.dismiss();
            (new MainCancelThread(this)).start();
        }
    }
}
