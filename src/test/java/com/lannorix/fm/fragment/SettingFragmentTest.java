/*
 * Exercises the settings tab of MainActivity. Toggles must land in the preferences the app reads
 * and show again after a resume; the auto-exit choice must reach PlayerService as a
 * started-service intent, both at once and on the next application start; cache cleaning must
 * delete files and report 0 KB. openSettingsTab opens the tab, and find locates dialog rows by
 * their label because the timer dialog is searched by text.
 */
package com.lannorix.fm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SettingFragmentTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    // Builds MainActivity, taps the tab at index 4 and lets 500 ms pass for the settings content
    // to appear.
    static ActivityController<MainActivity> openSettingsTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabWidget) controller.get().findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        StartApp.runUntil(() -> false, 500);
        return controller;
    }

    /** The visible view that shows the text, or null. */
    static View find(View view, String text) {
        // An invisible view rules out its whole subtree, so hidden labels never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Children are searched in order, depth first, and the first match wins; for a view that
        // is not a ViewGroup the loop ends at once.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each toggle is stored where the app reads it and shows again when the tab comes back. */
    @Test
    public void togglesAreStoredAndReadBack() throws Exception {
        ActivityController<MainActivity> controller = openSettingsTab();
        MainActivity main = controller.get();
        // One tap each. The first two settings are stored as negative flags, so the assertions
        // expect true, while the third is read back through shouldSavePosition and is expected to
        // be false.
        main.findViewById(R.id.float_window).performClick();
        main.findViewById(R.id.wifi_auto_download).performClick();
        main.findViewById(R.id.remember_played_position).performClick();
        assertTrue(StoragePaths.getPrefs("user_setting").getBoolean("do_not_show_float_window", false));
        assertTrue(StoragePaths.getDefaultPrefs().getBoolean("do_not_wifi_auto_down", false));
        assertFalse(StoragePaths.shouldSavePosition());

        // Mobile-data protection asks before it goes off.
        main.findViewById(R.id.save_data_layout).performClick();
        // Only the confirm dialog's ok button is tapped, and the limit is then expected to be
        // lifted.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(LannoRixApplication.isMobileDownloadAllowed());

        // After the resume the tab must show the stored state again; the four expectations mirror
        // the taps above.
        controller.pause().resume();
        assertFalse(((ToggleButton) main.findViewById(R.id.float_window_arrow)).isChecked());
        assertFalse(((ToggleButton) main.findViewById(R.id.wifi_auto_arrow)).isChecked());
        assertFalse(((ToggleButton) main.findViewById(R.id.remeber_arrow)).isChecked());
        assertTrue(((ToggleButton) main.findViewById(R.id.mobile_limit_arrow)).isChecked());
    }

    /** The auto-exit choice reaches the player service; clean cache empties the cache and shows the new size. */
    @Test
    public void autoExitReachesThePlayerAndCleanCacheEmptiesTheCache() throws Exception {
        ActivityController<MainActivity> controller = openSettingsTab();
        MainActivity main = controller.get();
        main.findViewById(R.id.auto_exit_layout).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        // The label is waited for for up to three seconds in case the rows are filled in after the
        // dialog shows; the click then goes to the label's parent row view.
        StartApp.runUntil(() -> find(timer.getWindow().getDecorView(), "10分钟后") != null, 3000);
        ((View) find(timer.getWindow().getDecorView(), "10分钟后").getParent()).performClick();
        Intent exit;
        // The condition itself takes services off the queue one at a time, which is why the loop
        // body is empty; other services started along the way are skipped.
        while (!PlayerService.ACTION_SET_AUTO_EXIT.equals((exit = shadowOf(main).getNextStartedService()).getAction())) {
        }
        // The ten-minute row must give 600 seconds, 10 × 60.
        assertEquals(600, exit.getIntExtra("autoexit_senconds", 0));
        assertTrue(StoragePaths.isAutoExitEnabled());
        // The next start of the app hands the saved ten minutes to the player again.
        main.getApplication().onCreate();
        while (!PlayerService.ACTION_SET_AUTO_EXIT.equals((exit = shadowOf(main).getNextStartedService()).getAction())) {
        }
        assertEquals(600, exit.getIntExtra("autoexit_senconds", 0));

        File junk = new File(main.getFilesDir(), "junk.bin");
        // 300000 zero bytes in the files directory give the cache a nonzero size before cleaning.
        Files.write(junk.toPath(), new byte[300000]);
        main.findViewById(R.id.clean_caches).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TextView size = (TextView) main.findViewById(R.id.cache_total);
        // The size label is polled because cleaning ends asynchronously, and "0 KB" is the text
        // expected for an emptied cache.
        assertTrue(StartApp.runUntil(() -> "0 KB".equals(size.getText().toString()), 5000));
        assertFalse(junk.exists());
        // Cleaning again and leaving before it is done.
        main.findViewById(R.id.clean_caches).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The screen is destroyed while the second clean may still be running, and 1.5 seconds are
        // left for it to finish afterwards.
        controller.pause().stop().destroy();
        StartApp.runUntil(() -> false, 1500);
    }
}
