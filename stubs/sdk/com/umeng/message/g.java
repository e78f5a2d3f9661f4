/*
 * Plain stand-in for Umeng's push agent under its obfuscated name com.umeng.message.g. There is no push service: a()
 * (enable) registers this install with a device token made here once and kept in preferences, and tells the
 * registration callback (a(a_2)) on the main thread. deliver(context, extra) hands a push message with those extra
 * values to the message handler the app set (a(q)), on the main thread, as a received notification message;
 * a run calls it to push a message.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public final class g {
    static final String PREFS = "umeng_push_stand_in";
    private static g instance;
    private final Context context;
    private q handler;
    private a_2 registerCallback;

    private g(Context context) {
        this.context = context.getApplicationContext();
    }

    /** getInstance */
    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g(context);
        }
        return instance;
    }

    /** setMessageHandler */
    public void a(q messageHandler) {
        handler = messageHandler;
    }

    /** setRegisterCallback */
    public void a(a_2 callback) {
        registerCallback = callback;
    }

    /** enable: registers this install and tells the registration callback its device token. */
    public void a() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", "");
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).commit();
        }
        final String deviceToken = token;
        final a_2 callback = registerCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.a(deviceToken);
                }
            });
        }
    }

    /** onAppStart (nothing to count here). */
    public void g() {
    }

    /** Hands a push message with the extra values to the app's message handler, on the main thread. */
    public static void deliver(Context context, Map<String, String> extra) {
        final g agent = a(context);
        final com.umeng.message.a.a_2 message = new com.umeng.message.a.a_2();
        message.s = extra;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (agent.handler != null) {
                    agent.handler.a(agent.context, message);
                }
            }
        });
    }
}
