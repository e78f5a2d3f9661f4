/*
 * Plain stand-in for Umeng's analytics agent under its obfuscated name com.umeng.a.f: it sends nothing anywhere and
 * keeps nothing: session, page, event and error calls do nothing.
 */
package com.umeng.a;

import android.content.Context;

import java.util.HashMap;

public final class f {
    private f() {
    }

    /** Set-up call of the agent (nothing to set up here). */
    public static void a() {
    }

    /** onResume / session start */
    public static void b(Context context) {
    }

    /** onPause / session end */
    public static void a(Context context) {
    }

    /** onPageStart */
    public static void a(String page) {
    }

    /** onPageEnd */
    public static void b(String page) {
    }

    /** reportError */
    public static void a(Context context, String error) {
    }

    /** onEvent */
    public static void a(Context context, String eventId, HashMap<String, String> map) {
    }
}
