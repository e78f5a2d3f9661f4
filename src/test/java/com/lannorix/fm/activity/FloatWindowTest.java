/*
 * Plays a track from a home album page, then switches on the desktop floating window from the
 * settings tab. Through Robolectric's window manager shadow, it checks which floating view is on
 * top as the foreground task changes between this app and a launcher package. Started-service
 * intents reach PlayerService and FloatWindowService only when the test builds those services with
 * them by hand. setTopTask fakes the running task list, and top reads the last window added.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.StartApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.services.FloatWindowService;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.FloatWindowView;
import com.lannorix.fm.widget.FloatWindowView2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The desktop floating window, switched on in the settings tab while a track plays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FloatWindowTest {

    @BeforeClass
    public static void startStandIn() {
        // Called once per class, before any test runs.
        ApiStandIn.start();
    }

    @Test
    public void onAtHomeItShowsThePlayingTrackWithWorkingButtonsAndOffItGoes() throws Exception {
        AlbumTrackListActivity album = AlbumTrackListActivityTest.openFromHome("Morning Sonatas", "Sonata in C, first movement");
        // Drains the services started while the album page opened, so the next read gets the play
        // request.
        while (shadowOf(album).getNextStartedService() != null) {
        }
        ConnectivityManager cm = (ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets Wi-Fi so that tapping a row plays at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (Object item : album.displayItems) { // the stand-in's audio plays for 7 s
            if (item instanceof Track) {
                // Robolectric's media player needs media info registered for each data source
                // before it can prepare it; each track's audio URL gets a 7000 ms duration and no
                // preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Track) item).getAudioUrl()), new ShadowMediaPlayer.MediaInfo(7000, 0));
            }
        }
        AlbumTrackListActivityTest.tapRow(album, "Sonata in C, second movement");
        // The tap's play request is handed to a newly built PlayerService.
        Robolectric.buildService(PlayerService.class, shadowOf(album).getNextStartedService()).create().startCommand(0, 1);
        LannoRixApplication app = LannoRixApplication.getInstance();
        PlayerEngine player = app.getPlayerControllerImpl();
        // Waits until the engine reports playback, up to 5 s.
        assertTrue(runUntil(player::isPlaying, 5000));

        // The settings tab's switch, from off.
        StoragePaths.getPrefs("user_setting").putBoolean("do_not_show_float_window", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        // The condition is always false, so this just lets 300 ms pass while the tab's content is
        // built.
        runUntil(() -> false, 300);
        main.findViewById(R.id.float_window).performClick();
        Intent started;
        // Skips other started services until the floating window service's intent appears; if the
        // queue runs dry, the read returns null and the loop throws.
        while (!FloatWindowService.class.getName().equals((started = shadowOf(main).getNextStartedService()).getComponent().getClassName())) {
        }
        // While the app is on top the window stays away; on the home screen the icon shows.
        setTopTask(app, app.getPackageName());
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window on top is not the floating icon while the app is in front.
        assertTrue(runUntil(() -> !(top(wm) instanceof FloatWindowView2), 3000));
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        // Registers the launcher package as the handler of the home intent, so the service can
        // recognise it as the home screen.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        setTopTask(app, "com.example.launcher");
        // Once the launcher is on top, the icon view is added as the top window.
        assertTrue(runUntil(() -> top(wm) instanceof FloatWindowView2, 3000));

        // A tap on the icon opens the player window.
        View icon = top(wm);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The tap replaces the icon on top with the full player window.
        assertTrue(runUntil(() -> top(wm) instanceof FloatWindowView, 3000));
        View window = top(wm);
        TextView title = (TextView) window.findViewById(R.id.track_title);
        // The window shows the track that is playing and its album.
        assertEquals("Sonata in C, second movement", title.getText().toString());
        assertEquals("Morning Sonatas", ((TextView) window.findViewById(R.id.album_title)).getText().toString());
        // The same button pauses playback and then resumes it.
        window.findViewById(R.id.dt_win_play_pause).performClick();
        assertTrue(runUntil(() -> !player.isPlaying(), 3000));
        window.findViewById(R.id.dt_win_play_pause).performClick();
        assertTrue(runUntil(player::isPlaying, 3000));
        window.findViewById(R.id.dt_win_next).performClick();
        // After next, the title differs from the second movement and matches the queue's current
        // track.
        assertTrue(runUntil(() -> !"Sonata in C, second movement".equals(title.getText().toString())
                && title.getText().toString().equals(player.getQueue().getCurrentTrack().getTitle()), 5000));
        window.findViewById(R.id.dt_win_play_pre).performClick();
        // After previous, the title and the queue are both back on the second movement.
        assertTrue(runUntil(() -> "Sonata in C, second movement".equals(title.getText().toString())
                && player.getQueue().getCurrentTrack().getTitle().equals(title.getText().toString()), 5000));

        // Switched off, the window goes.
        main.findViewById(R.id.float_window).performClick();
        // Checked at once without polling, so turning the switch off removes the window
        // synchronously.
        assertFalse(top(wm) instanceof FloatWindowView || top(wm) instanceof FloatWindowView2);
        // Destroys the floating window service built in this test.
        service.destroy();
    }

    private static void setTopTask(Context context, String packageName) {
        // A running-task list of exactly one task, whose top activity's package is the given one;
        // the class name after ".Top" is arbitrary.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Top");
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        tasks.add(task);
        // Replaces the activity manager's task list, which is where the window service reads the
        // foreground app from.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** The last window added. */
    private static View top(WindowManager wm) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // Throws if no window has been added yet.
        return views.get(views.size() - 1);
    }
}
