/*
 * Checks the home feed: a pull-down refresh must replace the fragment's items list with a new one,
 * and with no reachable server the feed must still fill, with content that includes "Morning
 * Sonatas". The fragment is looked up by its "home" tag in a MainActivity launched through
 * StartApp.
 */
package com.lannorix.fm.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HomeFragmentTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }


    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    @Test
    public void pullDownRefreshReloadsTheFeed() throws Exception {
        MainActivity main = StartApp.launch();
        final HomeFragment home = home(main);
        assertTrue(StartApp.runUntil(() -> !home.items.isEmpty(), 15000));
        // The old list is kept for an identity comparison, so the refresh passes only if it
        // installs a new list object rather than refilling the old one.
        final List<?> before = home.items;
        home.onPullDownToRefresh(home.listView);
        assertTrue("the refresh brought no new list", StartApp.runUntil(() -> home.items != before, 15000));
        assertFalse(home.items.isEmpty());
    }

    @Test
    public void unreachableServerShowsTheBundledFeed() throws Exception {
        // Saved so that finally can restore the host and later tests reach ApiStandIn again.
        String reachable = System.getProperty("lannorix.api.host");
        // A closed port on this machine: every request fails at once.
        System.setProperty("lannorix.api.host", "127.0.0.1:1");
        try {
            MainActivity main = StartApp.launch();
            final HomeFragment home = home(main);
            // Allows up to 15 seconds, even though each request fails at once on the closed port.
            assertTrue("no feed without the server", StartApp.runUntil(() -> !home.items.isEmpty(), 15000));
            StartApp.draw(main);
            assertTrue(StartApp.texts(main).contains("Morning Sonatas"));
        } finally {
            System.setProperty("lannorix.api.host", reachable);
        }
    }
}
