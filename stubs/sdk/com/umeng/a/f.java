/*
 * Plain stand-in for Umeng's analytics agent under its obfuscated name com.umeng.a.f: it sends nothing anywhere. The
 * events and error reports that the app hands it are kept in EVENTS ("event: id {map}" / "error: text") so a run
 * can read them; session and page calls do nothing.
 */
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class f {
    public static final List<String> EVENTS = new ArrayList<String>();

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
    public static synchronized void a(Context context, String error) {
        EVENTS.add("error: " + error);
    }

    /** onEvent */
    public static synchronized void a(Context context, String eventId, HashMap<String, String> map) {
        EVENTS.add("event: " + eventId + " " + map);
    }
}
