package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lannorix.everest.LocalPushService;
import com.lannorix.fm.R;
import com.lannorix.fm.StartApp;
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
        assertTrue(StartApp.texts(about).contains("1.0.0"));
    }

    /** The splash sets the daily 20:30 reminder; when it fires, LocalPushService shows the notification. */
    @Test
    public void dailyReminderFiresAtItsTime() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildIntentService(LocalPushService.class, fire).create().get().onStart(fire, 1);
        NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        StartApp.runUntil(() -> shadowOf(notifications).getNotification(0) != null, 5000);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals(splash.getString(R.string.everest_local_push_text_common), shown.extras.getString(Notification.EXTRA_TEXT));

        // The MIUI reminder page opens the app's details, where the floating window is allowed.
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        remind.findViewById(R.id.ensure).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(remind).getNextStartedActivity().getAction());
    }
}
