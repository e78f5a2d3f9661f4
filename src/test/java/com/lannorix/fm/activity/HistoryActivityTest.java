/*
 * Plays tracks from home album pages so that they are recorded in the history database, seeds an
 * older entry, and opens the history page from the categories tab. It then checks that rows are
 * grouped by day, replays a row, deletes one row, and deletes all rows. The player field holds one
 * PlayerService controller for the whole test; each new play intent is handed to that same
 * controller. The second test shifts the default time zone and restores it afterwards.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.activity.AlbumTrackListActivityTest.openFromHome;
import static com.lannorix.fm.activity.AlbumTrackListActivityTest.tapRow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Listening history from the categories tab's history button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HistoryActivityTest {

    @BeforeClass
    public static void startStandIn() {
        // Called once per class, before any test runs.
        ApiStandIn.start();
    }

    // Null at the start of each test, since JUnit uses a fresh instance per test method.
    private ServiceController<PlayerService> player;

    /** Taps the row, hands the play request on to the player service as Android does, and waits until the track is heard. */
    private void play(Activity from, String row, int id) throws Exception {
        while (shadowOf(from).getNextStartedService() != null) {
            // the services that the app started before
        }
        // tapRow comes from AlbumTrackListActivityTest and taps the row that shows the given
        // title.
        tapRow(from, row);
        Intent intent = shadowOf(from).getNextStartedService();
        // The first play builds the service; later plays reuse it with the new intent, so one
        // engine keeps the queue.
        player = player == null ? Robolectric.buildService(PlayerService.class, intent).create() : player.withIntent(intent);
        player.startCommand(0, 1);
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        // Waits until the current track has the expected id and a history row for that id exists,
        // so later checks see it in the history.
        assertTrue(row + " did not play", StartApp.runUntil(() -> engine.getQueue() != null
                && engine.getQueue().getCurrentTrack().getId() == id && HistoryDatabase.getInstance().getHistoryById(id) != null, 15000));
    }

    private static void delete(HistoryActivity history, int... taps) {
        for (int id : taps) {
            // Taps each given view id in order, for example edit and then select-all.
            history.findViewById(id).performClick();
        }
        history.findViewById(R.id.delete_more).performClick();
        // Confirms the deletion through the newest dialog's ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void playedTracksAreListedByDayAndPlayedDeletedAndCleared() throws Exception {
        // Every data source reports one hour of audio, prepared after 100 ms, so tracks keep
        // playing for the whole test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 100));
        // On Wi-Fi, where a tap plays at once.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Night Waltz, id 1006, from the Moonlight Piano album.
        play(openFromHome("Moonlight Piano", "Moonlight Prelude"), "Night Waltz", 1006);
        play(openFromHome("Fairy Tales at Bedtime", "The Sleeping Princess"), "The Sleeping Princess", 1008);
        Track earlier = new Track();  // as heard three days ago
        earlier.setId(1012);
        earlier.setAlbumId(5);
        earlier.setTitle("Counting Stars");
        // Three days of 86,400,000 ms each is 259,200,000 ms back, which falls in the seven-day
        // group rather than in today.
        earlier.setListenTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        HistoryDatabase.getInstance().saveHistory(earlier);

        // Waits until the seven-day group label is shown, which needs the seeded older entry.
        HistoryActivity history = openHistory("七天内");
        List<String> texts = StartApp.texts(history);
        // The texts come in screen order. Today's group leads with the later play, The Sleeping
        // Princess. Night Waltz comes after its album title and before the seven-day label. The
        // older entry comes after that label.
        assertTrue(texts.toString(), texts.indexOf("今天") < texts.indexOf("The Sleeping Princess")
                && texts.indexOf("Fairy Tales at Bedtime") < texts.indexOf("Night Waltz")
                && texts.indexOf("Night Waltz") < texts.indexOf("七天内") && texts.indexOf("七天内") < texts.indexOf("Counting Stars"));
        // The album title of the earlier play and the listened-to label are shown too.
        assertTrue(texts.contains("Moonlight Piano") && texts.contains("收听到 "));

        // Replays from the history page itself.
        play(history, "Night Waltz", 1006);
        history.findViewById(R.id.edit).performClick();
        tapRow(history, "The Sleeping Princess");
        // No extra taps: the row ticked by tapRow is the one deleted.
        delete(history);
        assertTrue(StartApp.runUntil(() -> StartApp.draw(history) != null
                && !StartApp.texts(history).contains("The Sleeping Princess"), 10000));
        // Night Waltz is kept.
        assertTrue(StartApp.texts(history).contains("Night Waltz"));

        // Paused, as the playing track is listed again while it plays.
        LannoRixApplication.getInstance().getPlayerControllerImpl().pause();
        // The condition is always false; this just lets 500 ms pass so the pause takes effect
        // before the clear.
        StartApp.runUntil(() -> false, 500);
        // Edit, then select-all, then delete and confirm, clearing every row.
        delete(history, R.id.edit, R.id.check_all);
        assertTrue(StartApp.runUntil(() -> StartApp.draw(history) != null
                && history.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 10000));
        // Destroys the service built by play.
        player.destroy();
    }

    /** Starts the app and opens the play history from the categories tab, once it shows the given text. */
    static HistoryActivity openHistory(String shown) throws Exception {
        // Starts the app's main activity.
        MainActivity main = StartApp.launch();
        // Tab index 5 is the categories tab, whose fragment holds the history button.
        main.tabHost.getTabWidget().getChildTabViewAt(5).performClick();
        // Runs the pending transactions so the channel fragment and its view exist before they are
        // searched.
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().findFragmentByTag("channel").getView()
                .findViewById(R.id.common_option_major_image_button).performClick();
        // BrowseTest.open returns the history page once it shows the given text.
        return BrowseTest.open(main, HistoryActivity.class, shown);
    }

    /** In a zone ahead of UTC, a track heard this local day before UTC's midnight is today's. */
    @Test
    public void aTrackHeardBeforeUtcMidnightIsTodayInAZoneAheadOfUtc() throws Exception {
        // Saved so the finally block can restore it for the other tests.
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600 * 1000L;
        // Epoch milliseconds count from a UTC midnight, so now % day is the time since the current
        // UTC day began.
        long now = System.currentTimeMillis();
        // Ahead by half the time left of UTC's day: the local day began before UTC's and ends after now.
        TimeZone.setDefault(new SimpleTimeZone((int) ((day - now % day) / 2), "Ahead"));
        try {
            Track early = new Track();
            early.setId(1012);
            early.setAlbumId(5);
            early.setTitle("Counting Stars");
            // One second before UTC's midnight: in the example above, 23:59:59 UTC the day before,
            // which is 02:59:59 local time today.
            early.setListenTime(now - now % day - 1000);
            HistoryDatabase.getInstance().saveHistory(early);

            HistoryActivity history = openHistory("Counting Stars");
            List<String> texts = StartApp.texts(history);
            // The entry must be grouped under the today label, not under yesterday's.
            assertTrue(texts.toString(), texts.contains("今天") && !texts.contains("昨天"));
        } finally {
            // Restored in finally so that a failure cannot leave the shifted zone for later tests.
            TimeZone.setDefault(zone);
        }
    }
}
