/*
 * Runs a daily local reminder. scheduleAliveAlarm sets a one-shot wake-up alarm for 20:30 that
 * starts this service, and onHandleIntent rearms it before anything else, so each run chains to
 * the next. A notification is shown only on days whose count since the time stored by
 * recordAliveTime is a multiple of seven. Its text rotates between two strings through a counter
 * kept in the "local_push" preferences.
 */
package com.lannorix.everest;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.storage.StoragePaths;

import java.util.Calendar;
import java.util.Locale;

public class LocalPushService extends IntentService {
    // 保持本地服务的闹钟
    public static void scheduleAliveAlarm() {
        LannoRixApplication application = LannoRixApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Log.d("Service", " AlbumAutoUpdateAlarmService onHandleIntent " + System.currentTimeMillis() + "  vs " + calendar.getTimeInMillis()+" s");

        // If 20:30 has already passed today, the alarm moves to the same time on the next day.
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }
        Intent intent = new Intent(application, LocalPushService.class);
        PendingIntent pendingIntent = PendingIntent.getService(application, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // set is one-shot, so the alarm recurs only because onHandleIntent calls this method
        // again.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Stores the current time as the reference that the seven-day check measures from.
     */
    public static void recordAliveTime() {
        StoragePaths.getPrefs("local_push").putLong("local_push_alive_time", System.currentTimeMillis()).apply();
    }

    public LocalPushService() {
        super("localpushservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Rearmed first, so the daily chain goes on even if the notification step fails.
        scheduleAliveAlarm();

        // 距最近一次活动的天数为7的倍数时提示
        boolean needPrompt = (System.currentTimeMillis()
                - StoragePaths.getPrefs("local_push").getLong("local_push_alive_time", System.currentTimeMillis())) / (1000 * 24 * 60 * 60) % 7 == 0;
        // Elapsed time is cut to whole days before the modulo, so day 0, 7 or 14 prompts and day 8
        // does not. With no stored time the default is now, which gives day 0 and a prompt.
        if (needPrompt) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            Notification notification = builder
                    .setContentTitle("")
                    .setContentText(getStringByOrder())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();

            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service, not
            // from an activity.
            Intent notifyIntent = new Intent(this, SplashActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.putExtra("fromWindow", true);
            notification.contentIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
            // Auto-cancel dismisses the notification on tap, and posting under id 0 replaces any
            // earlier reminder that is still shown.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        }
    }

    /**
     * Texts in rotation order; getStringByOrder indexes this array modulo its length.
     */
    private int[] textRes = new int[] {
            R.string.everest_local_push_text_common,
            R.string.everest_local_push_text_custom
    };

    private String getStringByOrder() {
        int textResult = StoragePaths.getPrefs("local_push").getInt("local_push_text_content");
        LannoRixApplication application = LannoRixApplication.getInstance();
        // A non-negative counter picks the text and stores the next index. Stored 0 gives the
        // common text and saves 1, stored 1 gives the custom text and saves 2, and stored 2 wraps
        // to index 0 and saves 1. A negative value returns the first text and leaves the counter
        // as it is.
        if (textResult >= 0) {
            textResult %= textRes.length;
            StoragePaths.getPrefs("local_push").putInt("local_push_text_content", textResult + 1).apply();
            return application.getString(textRes[textResult]);
        }
        return application.getString(textRes[0]);
    }
}
