/*
 * Plain stand-in for Umeng's analytics configuration under its obfuscated name com.umeng.a.a_2: the channel. a(String)
 * sets it; b(Context) answers the one set, else the manifest's UMENG_CHANNEL meta-data, else null.
 */
package com.umeng.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class a_2 {
    private static String channel;

    private a_2() {
    }

    /** setChannel */
    public static void a(String newChannel) {
        channel = newChannel;
    }

    /** getChannel */
    public static String b(Context context) {
        if (channel != null) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
