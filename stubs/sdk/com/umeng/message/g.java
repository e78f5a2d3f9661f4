/*
 * Plain stand-in for Umeng's push agent under its obfuscated name com.umeng.message.g. There is no push service: a()
 * (enable) registers this install with a device token made here once and kept in preferences, and tells the
 * registration callback (a(a_2)) on the main thread. deliver(context, extra) shows a push message with those extra
 * values as a notification (title "title", text "text", else the app's name and the type), and a tap on it hands the
 * message to the message handler the app set (a(q)), on the main thread, as the SDK's click handler does; a run calls
 * it to push a message.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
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

    private static final String ACTION_OPEN = "com.umeng.message.stand_in.OPEN";
    private final Map<Integer, com.umeng.message.a.a_2> shown = new HashMap<Integer, com.umeng.message.a.a_2>();
    private Context openerContext;

    /** Shows a push message with the extra values as a notification; a tap hands it to the app's message handler. */
    public static void deliver(final Context context, final Map<String, String> extra) {
        final g agent = a(context);
        final com.umeng.message.a.a_2 message = new com.umeng.message.a.a_2();
        message.s = extra;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                agent.show(context.getApplicationContext(), message);
            }
        });
    }

    private void show(Context context, com.umeng.message.a.a_2 message) {
        if (openerContext != context) {
            openerContext = context;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    com.umeng.message.a.a_2 tapped = shown.remove(intent.getIntExtra("id", 0));
                    if (tapped != null && handler != null) {
                        handler.a(c, tapped);
                    }
                }
            }, new IntentFilter(ACTION_OPEN), Context.RECEIVER_NOT_EXPORTED);
        }
        int id = shown.size() + 1;
        while (shown.containsKey(id)) {
            id++;
        }
        shown.put(id, message);
        Intent open = new Intent(ACTION_OPEN).setPackage(context.getPackageName()).putExtra("id", id);
        String title = message.s.get("title");
        String text = message.s.get("text");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify("push", id, new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text != null ? text : message.s.get("type"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
