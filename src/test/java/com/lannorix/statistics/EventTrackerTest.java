/*
 * Runs activities through their lifecycle and looks for their page views among the statistics
 * events ApiStandIn collected. It does this with the server up, then down, then up again.
 */
package com.lannorix.statistics;

import static com.lannorix.fm.StartApp.runUntil;
import static org.junit.Assert.assertTrue;

import com.lannorix.fm.activity.AboutActivity;
import com.lannorix.fm.activity.SettingActivity;
import com.lannorix.stub.server.ApiStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Page views are uploaded as the user leaves each screen; one made while the backend is away goes with the next. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Matches a page-category event whose action is the activity's simple name, holding the list's
     * lock while iterating. optString gives an empty string for a missing key, so an event lacking
     * one just doesn't match.
     */
    private static boolean received(String page) {
        synchronized (ApiStandIn.STATISTICS_EVENTS) {
            for (JSONObject event : ApiStandIn.STATISTICS_EVENTS) {
                if ("page".equals(event.optString("category")) && page.equals(event.optString("action"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pageViewsAreUploadedAndAFailedUploadIsSentLater() throws Exception {
        ApiStandIn.STATISTICS_EVENTS.clear();
        ApiStandIn.start();
        Robolectric.buildActivity(AboutActivity.class).setup().pause().stop();
        assertTrue(runUntil(() -> received("AboutActivity"), 10000));

        // While the server is down, the SettingActivity view must not arrive within 2 s. The
        // finally restarts the server even if that check fails.
        ApiStandIn.stop();
        try {
            Robolectric.buildActivity(SettingActivity.class).setup().pause().stop();
            runUntil(() -> false, 2000);
            assertTrue(!received("SettingActivity"));
        } finally {
            ApiStandIn.start();
        }
        // Clearing again means the last check passes only if the SettingActivity view is sent anew
        // after the restart, along with the new AboutActivity one.
        ApiStandIn.STATISTICS_EVENTS.clear();
        Robolectric.buildActivity(AboutActivity.class).setup().pause().stop();
        assertTrue(runUntil(() -> received("AboutActivity") && received("SettingActivity"), 10000));
    }
}
