/*
 * Tracks the app's live activities in a shared static stack so the app can be shut down on
 * request. Activities are added with pushActivity and removed with popActivity. exitApp notifies
 * the download and player services, stops playback, clears notification and storage state, records
 * a user exit, and then finishes every tracked activity.
 */
package com.lannorix.fm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.StoragePaths;

import java.util.Stack;

public final class ActivityStack {
    private static ActivityStack instance;

    /**
     * Created lazily by pushActivity and stays null until the first push.
     */
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static void pushActivity(Activity aty) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(aty);
    }

    /**
     * Expects pushActivity to have created the stack already; a null activity is ignored.
     */
    public static void popActivity(Activity aty) {
        if (aty != null && activityStack.contains(aty)) {
            activityStack.remove(aty);
        }
    }

    private static void finishAllActivities() {
        if (activityStack == null) {
            return;
        }
        // Skips null entries and activities that are already finishing, then empties the stack so
        // later pushes start fresh.
        final int length = activityStack.size();
        for (int i = 0; i < length; i++) {
            if (activityStack.get(i) == null || activityStack.get(i).isFinishing()) {
                continue;
            } else {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public static void exitApp(Context ctx) {
        StatisticsReporter.reportEventWithDeviceInfo("closeAPP", ctx);
        // Sends command type 12 to the download service and sets the player's auto-exit to zero
        // seconds, before stopping playback through the application facade.
        Intent serviceIntent = new Intent(ctx, DownloadService.class);
        serviceIntent.setAction("duotinfm.download.service.action");
        serviceIntent.putExtra("type", 12);
        ctx.startService(serviceIntent);

        Intent service = new Intent(ctx, PlayerService.class);
        service.setAction("action_set_auto_exit_danxinben");
        service.putExtra("autoexit_senconds", 0);
        ctx.startService(service);

        LannoRixApplication application = LannoRixApplication.getInstance();
        application.getPlayerControllerImpl().stop();
        // Passing false also disables media buttons, because setHeadsetPlugged copies the value
        // into that flag.
        application.setHeadsetPlugged(false);

        NotificationManager mNotifiManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifiManager.cancel(667667);

        StoragePaths.reset();
        // The exit marker and the mobile-download switch are stored in preferences, so they
        // outlast this process. Finishing the activities comes last, after every service has been
        // told.
        StoragePaths.getDefaultPrefs().putBoolean("has_exited_by_user", true).apply();
        StoragePaths.storageMigrated = false;
        LannoRixApplication.setMobileDownloadAllowed(false);
        ActivityStack.finishAllActivities();
    }
}
