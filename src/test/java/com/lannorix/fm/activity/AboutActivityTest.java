/*
 * Checks the about screen's version text and the daily local reminder. The splash schedules an
 * alarm; fire replays the alarm's saved intent into a LocalPushService built by Robolectric and
 * runs the looper until the service stops itself. Whether a notification shows depends on the
 * start time stored under "local_push_alive_time" in the "local_push" prefs, so the test moves
 * that time back to choose how many days have passed.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.lannorix.everest.LocalPushService;
import com.lannorix.fm.R;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // "1.0.0" must be one whole visible text, not part of a longer one.
        assertTrue(StartApp.texts(about).contains("1.0.0"));
    }

    /** Fires the reminder's alarm as Android does, and waits until LocalPushService has handled it. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // The intent saved in the alarm's PendingIntent is what Android delivers when the alarm
        // goes off.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        LocalPushService service = Robolectric.buildIntentService(LocalPushService.class, intent).create().get();
        // onStart with start id 1 hands the intent to the service, which handles it off the main
        // thread and then stops itself.
        service.onStart(intent, 1);
        // The result of runUntil is not checked: after 5000 ms the asserts below run anyway.
        StartApp.runUntil(() -> shadowOf(service).isStoppedBySelf(), 5000);
    }

    /**
     * The splash sets the daily 20:30 reminder and records the time of the start; the reminder prompts
     * when the days since then are a multiple of 7: on the 7th day, not on the 3rd.
     */
    @Test
    public void dailyReminderFiresAtItsTime() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        PrefsStore record = StoragePaths.getPrefs("local_push");
        long started = record.getLong("local_push_alive_time", 0L);
        // The stored start must lie within 5000 ms of now, which shows this splash recorded it.
        assertEquals(System.currentTimeMillis(), started, 5000);

        NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three days back: 3 is not a multiple of 7, so no notification with id 0 appears.
        record.putLong("local_push_alive_time", started - 3 * DateUtils.DAY_IN_MILLIS).apply();
        fire(alarm);
        assertNull(shadowOf(notifications).getNotification(0));
        // Seven days back from the same start: 7 is a multiple of 7, so notification 0 shows with
        // the common reminder text.
        record.putLong("local_push_alive_time", started - 7 * DateUtils.DAY_IN_MILLIS).apply();
        fire(alarm);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals(splash.getString(R.string.everest_local_push_text_common), shown.extras.getString(Notification.EXTRA_TEXT));

        // The MIUI reminder page opens the app's details, where the floating window is allowed.
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        remind.findViewById(R.id.ensure).performClick();
        // The confirm button starts the system settings screen for the app's details.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(remind).getNextStartedActivity().getAction());
    }
}
