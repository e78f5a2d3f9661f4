/*
 * Checks that MainActivity changes tabs when a tab is tapped and when it receives the intent that
 * openSettings starts. Tab 2 is the exception: with nothing played yet it shows a toast and leaves
 * the current tab. Pending work on the main looper is run before each tab index is read.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannorix.fm.fragment.IndexFragment;
import com.lannorix.fm.fragment.SettingFragment;

import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import com.lannorix.fm.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MainActivityTest {

    @BeforeClass
    public static void startStandIn() {
        // Called once per class, before any test runs.
        ApiStandIn.start();
    }

    @Test
    public void tabsSwitchOnTapAndOnIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The activity opens on tab 0.
        assertEquals(0, main.tabHost.getCurrentTab());

        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        // Runs the main looper's pending tasks so the switch is applied before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("index") instanceof IndexFragment);

        // Tab 2 plays instead of switching: with nothing played yet, it only says so.
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        // Still tab 1: the play tab does not become current.
        assertEquals(1, main.tabHost.getCurrentTab());
        assertTrue(ShadowToast.shownToastCount() > 0);

        // The storage transfer notification and the floating window's settings button.
        Context app = main.getApplicationContext();
        // Started from the application context, so the intent lands in the application's queue
        // rather than the activity's.
        MainActivity.openSettings(app);
        // The intent is delivered to the existing activity through newIntent rather than used to
        // build a second one.
        controller.newIntent(shadowOf((android.app.Application) app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Tab index 4 hosts the settings fragment, checked under its tag on the next line.
        assertEquals(4, main.tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("setting") instanceof SettingFragment);
    }
}
