/*
 * Broadcast receiver that mirrors the auto-exit countdown on the settings page. It reads the
 * remaining seconds from the intent extra and logs them. Only while StoragePaths reports auto-exit
 * enabled does it show them as a clock string in autoExitValue.
 */
package com.lannorix.fm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.task.FormatUtils;

final class SettingAutoExitReceiver extends BroadcastReceiver {
    final SettingFragment fragment;

    SettingAutoExitReceiver(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0.
        int autoSeconds = intent.getIntExtra("danxinben_extra_auto_senconds", 0);
        String LOG = "SettingFragment";
        Log.d(LOG, "updateAutoExitTimeReceiver autoSenconds == " + autoSeconds);
        if(StoragePaths.isAutoExitEnabled()) {
            fragment.autoExitValue.setText(FormatUtils.formatClock(autoSeconds));
        }
    }
}
