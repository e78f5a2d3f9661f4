/*
 * Plain stand-in for Umeng's push registrar under its obfuscated name com.umeng.message.r: d(Context) answers the
 * device token that g.a() registered on this install, or "" before that.
 */
package com.umeng.message;

import android.content.Context;

public final class r {
    private r() {
    }

    /** getRegistrationId */
    public static String d(Context context) {
        return context.getSharedPreferences(g.PREFS, Context.MODE_PRIVATE).getString("device_token", "");
    }
}
