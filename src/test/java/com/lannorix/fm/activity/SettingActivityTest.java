package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** Taps the album page's first track on Robolectric's mobile network; true when it played at once. */
    private static boolean tapPlaysAtOnce(AlbumTrackListActivity album) {
        // The empty loop drains the queue of started services. Without it, the poll after the tap
        // could return a service started while the page loaded.
        while (shadowOf(album).getNextStartedService() != null) {
            // the services started before the tap
        }
        // Clears the recorded dialogs so a dialog left from earlier is not taken for one the tap
        // opens.
        ShadowDialog.reset();
        AlbumTrackListActivityTest.tapRow(album, "Sonata in C, first movement");
        Intent play = shadowOf(album).getNextStartedService();
        // A tap that asks first starts no service, so play is null and the result is false. A
        // start of any other service also counts as false.
        return play != null && play.getComponent().getClassName().equals(PlayerService.class.getName());
    }

    /** The network setting, reached from SettingActivity, decides whether a play on mobile data asks first. */
    @Test
    public void networkSettingDecidesWhetherMobilePlayAsks() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The click only records the started intent. The test reads it back and builds
        // NetworkSettingActivity from it, since Robolectric does not launch started activities
        // itself.
        settings.get().findViewById(R.id.danxinben_setting_network_layout).performClick();
        NetworkSettingActivity network = Robolectric.buildActivity(NetworkSettingActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        network.findViewById(R.id.danxinben_network_wifi_and_3g_layout).performClick();

        Album one = new Album();
        one.setId(1);
        // The album is launched from the settings activity, so its intent is queued on that
        // activity's shadow.
        AlbumTrackListActivity.startTotalTracks(settings.get(), one);
        AlbumTrackListActivity album = Robolectric.buildActivity(AlbumTrackListActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        assertTrue(StartApp.runUntil(() -> StartApp.texts(album).contains("Sonata in C, first movement"), 15000));
        assertTrue(tapPlaysAtOnce(album));

        // The same NetworkSettingActivity instance is clicked again, and the already open album
        // page is expected to follow the new choice without being rebuilt.
        network.findViewById(R.id.danxinben_network_wifi_layout).performClick();
        assertTrue(!tapPlaysAtOnce(album));
        assertEquals(album.getString(R.string.public_play_dialog_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // The pause and resume cycle comes before the status is read, so SettingActivity shows the
        // choice made on the other screen.
        settings.pause().resume();
        assertEquals(settings.get().getString(R.string.danxinben_network_wifi_only),
                ((TextView) settings.get().findViewById(R.id.danxinben_setting_network_status)).getText().toString());
    }
}
