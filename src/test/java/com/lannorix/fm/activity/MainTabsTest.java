/*
 * Drives MainActivity through Robolectric against the ApiStandIn data, with RealTabHost and its
 * tab spec installed as shadows for the tab host. The first test checks that the first launch asks
 * for NewVersionWelcomeActivity and a later launch does not. The second test clicks tab views by
 * index and reads the fragments that the FragmentManager holds under the tags "channel" and
 * "program".
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.fragment.ChannelFragment;
import com.lannorix.fm.fragment.MyProgramFragment;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MainTabsTest {

    @BeforeClass
    public static void startStandIn() {
        // Runs once for the class, before any test loads the categories.
        ApiStandIn.start();
    }

    /** The welcome shows over the main screen on the first start only; the window has no title bar. */
    @Test
    public void welcomeShowsOnceOverTheMainScreen() throws Exception {
        StartApp.launch();
        // The first launch leaves the welcome intent in StartApp.welcome. The test builds the
        // activity from that intent, because Robolectric starts no activity on its own.
        assertEquals(NewVersionWelcomeActivity.class.getName(), StartApp.welcome.getComponent().getClassName());
        NewVersionWelcomeActivity shown = Robolectric.buildActivity(NewVersionWelcomeActivity.class, StartApp.welcome).setup().get();
        shown.findViewById(R.id.welcome_button).performClick();
        // The welcome button finishes the welcome activity.
        assertTrue(shown.isFinishing());

        MainActivity main = StartApp.launch();
        // A second launch leaves StartApp.welcome null, so the welcome appears on the first start
        // only.
        assertNull(StartApp.welcome);
        assertFalse(main.getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR));
        // The app name must not appear among any of the drawn texts of the main screen.
        assertFalse(StartApp.texts(main).contains(main.getString(R.string.public_app_name)));
    }

    /** Tab 5 shows the categories from the stand-in; tab 6 the downloaded albums (none yet). */
    @Test
    public void categoriesAndMyProgramsTabs() throws Exception {
        MainActivity main = StartApp.launch();
        // Tab widget children are indexed from zero. Index 5 is the categories tab and index 6 is
        // the my-programs tab.
        main.tabHost.getTabWidget().getChildTabViewAt(5).performClick();
        // Redraws on each poll, so rows that are bound after the categories arrive reach texts();
        // gives up after 10 seconds.
        assertTrue("no category of the stand-in shows",
                StartApp.runUntil(() -> { StartApp.draw(main); return StartApp.texts(main).contains("Music"); }, 10000));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("channel") instanceof ChannelFragment);

        main.tabHost.getTabWidget().getChildTabViewAt(6).performClick();
        // Polls until the tagged fragment exists, because the cast and getView below would fail on
        // null.
        StartApp.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("program") != null, 5000);
        MyProgramFragment programs = (MyProgramFragment) main.getSupportFragmentManager().findFragmentByTag("program");
        // With no album downloaded yet, the fragment shows its empty-view layout.
        assertEquals(View.VISIBLE, programs.getView().findViewById(R.id.danxinben_my_program_empty_view_layout).getVisibility());
    }
}
