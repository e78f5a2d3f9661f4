/*
 * Every public method forwards to isNetworkAvailable, so all of them return the same value for the
 * same network state. That check asks ConnectivityManager for the active network.
 */
package com.lannorix.fm.downloadmgr.storage;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorix.fm.LannoRixApplication;

/**
 * Whether the network may be used for streaming and downloading: connected, and either on wifi or
 * on mobile data with the user's mobile-network setting on. The other names are the same check.
 */
public final class DownloadChecker {

    private DownloadChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives false before the type is looked
        // at.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        // Wifi gives true whatever the setting. Any other connected type, not only mobile, passes
        // only when the mobile download setting is on.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || LannoRixApplication.getMobileDownloadSetting();
    }

    public static boolean isStorageUnavailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAllowed(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isDownloadBlocked(Activity activity) {
        return isNetworkAvailable(activity);
    }

    public static boolean check(Activity activity) {
        return isNetworkAvailable(activity);
    }

    public static boolean isDownloadAllowed(Activity activity) {
        return isNetworkAvailable(activity);
    }

    public static boolean isNetworkRestricted(Activity activity) {
        return isNetworkAvailable(activity);
    }

    public static boolean isMobileRestricted(Activity activity) {
        return isNetworkAvailable(activity);
    }
}
