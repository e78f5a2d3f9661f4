/*
 * Exits the app on a timer: scheduleAutoExit sets, or for 0 cancels, a one-shot RTC alarm aimed at
 * this receiver and stores in StoragePaths whether auto exit is on, and onReceive has
 * ActivityStack exit the app when that alarm fires.
 */
package com.lannorix.fm.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.ActivityStack;
import com.lannorix.fm.storage.StoragePaths;

public class AutoExitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityStack.getInstance().exitApp(context.getApplicationContext());
    }

    public static void scheduleAutoExit(Context context, int minute) {
        AlarmManager am =
                (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AutoExitReceiver.class);
        // Same request code and intent on every call, so cancel matches the alarm an earlier call
        // set.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (minute == 0) {
            am.cancel(operation);
        } else {
            long timeout = System.currentTimeMillis() + minute * 1000;
            am.set(AlarmManager.RTC, timeout, operation);
        }
        StoragePaths.getInstance().setAutoExitEnabled(minute != 0);
    }
}
