/*
 * Background task for the main screen that scans installed applications for the target package.
 * When the package is found, it clears the saved apk path and the show flag and stops scanning.
 * When it is not found, it downloads the apk from url only if the active network is connected and
 * of type 1, which it logs as wifi. The task always returns null.
 */
package com.lannorix.fm.activity;

import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.FileUtils;

import java.util.Iterator;

/**
 * Checks whether the package "com.lannorix.fm" is installed, and if not may download the apk from
 * url.
 */
final class MainInstallCheckTask extends ApiTask{
    final MainActivity activity;
    final String url;

    MainInstallCheckTask(MainActivity mainactivity, String s)
    {
        activity = mainactivity;
        url = s;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // The list comes from the application context's PackageManager, and the loop stops at the
        // first matching package name.
        Iterator iterator = activity.getApplicationContext().getPackageManager().getInstalledApplications(8192).iterator();
        boolean isInstalled = false;
        while (iterator.hasNext())
            if (((ApplicationInfo) iterator.next()).packageName.equals("com.lannorix.fm")) {
                Log.i("install_fm", "已安装");
                PrefsStore prefsstore = StoragePaths.getPrefs("lannorix_apk");
                prefsstore.putString("apk_path", "");
                prefsstore.putBoolean("is_show", false);
                prefsstore.apply();
                isInstalled = true;
                break;
            }
        if (!isInstalled) {
            NetworkInfo networkinfo = ((ConnectivityManager) activity.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
            // With no active network, or one that is not connected, both the download and the log
            // are skipped.
            if (networkinfo != null && networkinfo.isConnected())
                if (networkinfo.getType() == 1) {
                    Log.i("network_info", "wifi");
                    FileUtils.downloadApk(url);
                } else {
                    Log.i("network_info", "not wifi");
                }
        }
        return null;
    }
}
