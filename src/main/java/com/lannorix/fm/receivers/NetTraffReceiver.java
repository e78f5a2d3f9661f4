/*
 * Records the current connectivity as a flag in flag_path.txt whenever a connectivity-change
 * broadcast arrives; the same receiver also handles boot completion. Wifi and mobile states are
 * read into fields on every broadcast, whichever action it carries.
 */
package com.lannorix.fm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.lannorix.fm.services.NetTrafficStatService;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.util.FileUtils2;

public class NetTraffReceiver extends BroadcastReceiver {
    /**
     * Same string as ConnectivityManager.CONNECTIVITY_ACTION.
     */
    private String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    private State wifiState;
    private State mobileState;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without wifi or mobile hardware return no NetworkInfo
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        mobileState = mobileInfo != null ? mobileInfo.getState() : null;

        //平常流量使用，flag = 0
        //连接wifi状态，flag = 1
        //无网络连接，flag = 2
        if (connectivityAction.equals(intent.getAction())) {
            // The three tests are mutually exclusive, so at most one flag is written: connected
            // wifi wins with 1 even if mobile is also up. With wifi info missing and mobile
            // connected, none match and the file is left unchanged.
            if (wifiState != null && mobileState != null
                    && State.CONNECTED != wifiState
                    && State.CONNECTED == mobileState) {
                FileUtils2.writeTextToFile("0","flag_path.txt");
            }
            if (wifiState != null && State.CONNECTED == wifiState) {
                FileUtils2.writeTextToFile("1","flag_path.txt");
            }
            // A null state counts as not connected here, so a device with neither wifi nor mobile
            // info gets 2.
            if (State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
                FileUtils2.writeTextToFile("2","flag_path.txt");
            }
        }

        // On boot the backup flag is reset to "0" and the player and traffic services are started.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            FileUtils2.writeTextToFile("0","backup_last_data.txt");
            context.startService(new Intent(context, PlayerService.class));
            context.startService(new Intent(context, NetTrafficStatService.class));

        }


    }


}
