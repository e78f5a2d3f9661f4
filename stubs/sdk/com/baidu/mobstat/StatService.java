/*
 * Plain stand-in for Baidu's statistics SDK (com.baidu.mobstat.StatService): it sends nothing anywhere and keeps
 * nothing, so the app's calls run.
 */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void setDebugOn(boolean debug) {
    }

    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
