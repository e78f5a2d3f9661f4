/*
 * Plays album tracks in PlayerActivity under Robolectric, with static helpers that other tests
 * call too. playFromAlbum registers a tone for every track in stubs/server/data.json and forces
 * Wi-Fi. It then opens the album through AlbumTrackListActivityTest and builds the player from the
 * activity that the row tap starts. Robolectric runs no service by itself, so serve() hands each
 * started PlayerService intent to one ServiceController kept in the static field service, and
 * drops that controller once the service stops itself. Every tap therefore goes through serve().
 * The tests check the application's PlayerEngine and queue, the sleep-timer alarm, and the list,
 * history, comment, podcaster and download entries.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannorix.fm.R;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.fragment.AccountTest;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PlayerActivityTest {

    @BeforeClass
    public static void startStandIn() {
        // Runs once for the class, before any album, track or cover is requested.
        ApiStandIn.start();
    }

    /** PlaybackHelper keeps the application of its first use: this test's app, as in a fresh process. */
    @Before
    public void freshProcess() throws Exception {
        // The field is static, so set() takes null as its receiver. Running this before each test
        // replaces any application kept from an earlier test with this test's LannoRixApplication.
        java.lang.reflect.Field app = PlaybackHelper.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, LannoRixApplication.getInstance());
    }

    /** Robolectric's media player plays the stand-in's tones, each as long as its track in the data file. */
    public static void knowTones() throws Exception {
        // The path is relative, so it resolves against the JVM's working directory.
        org.json.JSONArray tracks = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8")).getJSONArray("tracks");
        for (int i = 0; i < tracks.length(); i++) {
            // Durations are "m:ss". For example, "0:09" becomes (0 * 60 + 9) * 1000 = 9000 ms, the
            // 9-second track that the player later shows as "0:09".
            String[] clock = tracks.getJSONObject(i).getString("duration").split(":");
            int ms = (Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1])) * 1000;
            // Both bitrate suffixes are registered, so whichever of the two URLs the player opens
            // has media info.
            for (String rate : new String[] {"32", "64"}) {
                // For track 1001 at rate 64 the URL ends in /files/audio/1001-64.wav.
                // MediaInfo(ms, 100) gives the tone's length and a 100 ms preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + System.getProperty("lannorix.api.host")
                        + "/files/audio/" + tracks.getJSONObject(i).getInt("id") + "-" + rate + ".wav"),
                        new ShadowMediaPlayer.MediaInfo(ms, 100));
            }
        }
    }

    // Null means no PlayerService is running. The field is shared by every helper and test in the
    // class and by callers elsewhere.
    public static org.robolectric.android.controller.ServiceController<PlayerService> service;

    /** Hands the intents that the app sent to PlayerService on to it, as Android does. */
    public static PlayerService serve() {
        Intent intent;
        // Each getNextStartedService call removes the intent it returns. Intents for other
        // services are consumed here and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (PlayerService.class.getName().equals(intent.getComponent().getClassName())) {
                // The first intent creates the service. Later intents go to the same instance, as
                // Android keeps one running service.
                if (service == null) {
                    service = Robolectric.buildService(PlayerService.class, intent).create();
                }
                // Every command is delivered with flags 0 and start id 1.
                service.withIntent(intent).startCommand(0, 1);
                // When the command made the service stop itself, the controller is destroyed and
                // forgotten. The next intent then creates a fresh service, and this method returns
                // null.
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    service = null;
                }
            }
        }
        // Callers wait for this null to see that playback was shut down.
        return service == null ? null : service.get();
    }

    /** Opens album 1 from the home feed, taps the track's row, and runs the service that the tap starts. */
    public static PlayerActivity playFromAlbum(String title) throws Exception {
        knowTones();
        // Forgets any controller from an earlier call, so the tap's intent creates a new service.
        service = null;
        // On Wi-Fi, as the player asks first before it streams over mobile data.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Opens album "Morning Sonatas" and waits for its first track's row before the tap.
        AlbumTrackListActivity page = AlbumTrackListActivityTest.openFromHome("Morning Sonatas", "Sonata in C, first movement");
        AlbumTrackListActivityTest.tapRow(page, title);
        // Delivers the play intent from the row tap before the player screen is built.
        serve();
        // Builds the player from the activity that the album page started on the tap.
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    public static int playing() {
        // Reads the queue's current track id. The tests treat the album's tracks as ids 1001, 1002
        // and so on, in album order.
        return LannoRixApplication.getInstance().getPlayerControllerImpl().getQueue().getCurrentTrack().getId();
    }

    public static void tap(PlayerActivity player, int id) throws Exception {
        // Waits 600 ms through a runUntil condition that never holds. After the click, serve()
        // delivers whatever the click started.
        StartApp.runUntil(() -> false, 600);
        player.findViewById(id).performClick();
        serve();
    }

    @Test
    public void playingATrackShowsItAndTheButtonsMoveInTheQueue() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, second movement");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));
        TextView time = (TextView) player.findViewById(R.id.player_track_time);
        // Waits until the time label reads two seconds, so the track is under way before its texts
        // are read.
        assertTrue(StartApp.runUntil(() -> "00:02".equals(time.getText().toString()), 15000));
        StartApp.draw(player);
        // The title shows with a U+3000 full-width space on each side. On failure, the message
        // prints every drawn text.
        assertTrue(StartApp.texts(player).toString(), StartApp.texts(player).contains("\u3000Sonata in C, second movement\u3000"));
        // "0:09" is the track's duration from the data file.
        assertTrue(StartApp.texts(player).contains("0:09"));
        // The cover comes from the stand-in and becomes the app's thumbnail.
        assertTrue(StartApp.runUntil(() -> LannoRixApplication.getInstance().getThumbnailBitmap() != null, 10000));

        // Play/pause toggles the engine. Its state is read right after serve() delivered the
        // command.
        tap(player, R.id.player_ctrl_play_pause);
        assertFalse(engine.isPlaying());
        tap(player, R.id.player_ctrl_play_pause);
        assertTrue(engine.isPlaying());

        // From track 1002, next moves to 1003 and previous returns to 1002.
        tap(player, R.id.player_ctrl_next_track);
        assertEquals(1003, playing());
        tap(player, R.id.player_ctrl_prev_track);
        assertEquals(1002, playing());
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));

        SeekBar bar = (SeekBar) player.findViewById(R.id.player_seekbar);
        StartApp.draw(player);
        // Places x at 60% of the bar's track between its paddings. For example, with width 1000
        // and padding 20 on each side, x = 20 + 960 * 0.6 = 596.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        // A down and an up at the same point make a tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // 60% of the 9-second track.
        assertTrue(StartApp.runUntil(() -> engine.getCurrentSeconds() == 5, 3000));
    }

    // Returns the first scheduled alarm whose PendingIntent targets a class ending in
    // AutoExitReceiver, or null when none is scheduled.
    static ShadowAlarmManager.ScheduledAlarm exitAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("AutoExitReceiver")) {
                return alarm;
            }
        }
        return null;
    }

    /** Picks a sleep timer option on the player's clock page. */
    static void sleepAfter(PlayerActivity player, String option) throws Exception {
        // Opens the clock page, then waits 300 ms and draws so that the option views carry their
        // texts.
        tap(player, R.id.player_auto_exit);
        StartApp.runUntil(() -> false, 300);
        StartApp.draw(player);
        android.view.ViewGroup options = (android.view.ViewGroup) player.findViewById(R.id.auto_exit_btn_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Only TextViews whose text equals the option exactly are clicked. An option that is
            // not shown clicks nothing.
            if (options.getChildAt(i) instanceof TextView && option.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        // Waits 800 ms, then delivers any service intents the option started.
        StartApp.runUntil(() -> false, 800);
        serve();
    }

    @Test
    public void theSleepTimerStopsPlaybackAfterMinutesOrAtTheTrackEndAndCancels() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, second movement");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));
        // This option schedules the exit alarm 600000 ms (ten minutes) from now, checked within
        // 2000 ms.
        sleepAfter(player, "10分钟后");
        assertEquals(System.currentTimeMillis() + 600000, exitAlarm().getTriggerAtMs(), 2000);
        // The cancel option must remove the alarm altogether.
        sleepAfter(player, "取消定时关闭");
        assertNull("cancel left the alarm", exitAlarm());

        sleepAfter(player, "10分钟后");
        // Sends the alarm's PendingIntent at once, as AlarmManager would at the trigger time.
        exitAlarm().operation.send();
        // serve() returns null once the service has stopped itself.
        assertTrue("the timer's end did not stop playback", StartApp.runUntil(() -> serve() == null, 5000));
        assertFalse(engine.isPlaying());

        // Builds a new player and service, because the earlier service was destroyed.
        player = playFromAlbum("Sonata in C, second movement");
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));
        // The end-of-track option leaves the current track playing.
        sleepAfter(player, "当前节目播放结束后");
        assertTrue(engine.isPlaying());
        // The 9-second tone ends and the player stops with it.
        assertTrue("the track's end did not stop playback", StartApp.runUntil(() -> serve() == null, 20000));
        assertFalse(engine.isPlaying());
    }

    /** Runs the service until the track plays. */
    public static boolean plays(int id) throws Exception {
        // Calls serve() on each poll, so intents sent while waiting reach the service. Returns
        // true only when the engine plays the given id within 15 seconds.
        return StartApp.runUntil(() -> {
            serve();
            return LannoRixApplication.getInstance().getPlayerControllerImpl().isPlaying() && playing() == id;
        }, 15000);
    }

    static List<String> shown(PlayerActivity player, String text) throws Exception {
        // Returns the texts even when the text never shows, so callers must assert on the result.
        StartApp.runUntil(() -> {
            StartApp.draw(player);
            return StartApp.texts(player).contains(text);
        }, 10000);
        return StartApp.texts(player);
    }

    @Test
    public void thePlayListPlaysARowAndSortsAndTheCoverOpensTrackDetails() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, first movement");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        // Waits for four seconds of playback and loaded attachments, so the highlights exist and a
        // seek back to two seconds can be seen.
        assertTrue(StartApp.runUntil(() -> engine.getCurrentSeconds() >= 4
                && player.getCurrentTrack().getAttachments() != null, 15000));
        // The title shows the track's highlights; a tap seeks to one.
        tap(player, R.id.player_track_title);
        shown(player, "The main theme");
        // Tapping the highlight's row seeks to its point, two seconds into the track.
        AlbumTrackListActivityTest.tapRow(player, "The main theme");
        assertTrue(StartApp.runUntil(() -> engine.getCurrentSeconds() == 2, 3000));

        tap(player, R.id.player_list);
        // The play list shows both movements.
        assertTrue(shown(player, "Sonata in C, second movement").contains("Sonata in C, first movement"));
        AlbumTrackListActivityTest.tapRow(player, "Sonata in C, second movement");
        assertTrue(plays(1002));

        // The menu's major image button reverses the queue: 1004 comes first and 1001 last.
        player.findViewById(R.id.common_menu_major_image_button).performClick();
        serve();
        List<Track> queue = LannoRixApplication.getInstance().getPlayerControllerImpl().getQueue().getTracks();
        assertEquals(1004, queue.get(0).getId());
        assertEquals(1001, queue.get(queue.size() - 1).getId());
        // The service fetches the album again in the new order.
        StartApp.runUntil(() -> false, 2000);
        assertTrue(shown(player, "Minuet").contains("Minuet"));
        // A second tap restores the order (the album's sort is kept).
        player.findViewById(R.id.common_menu_major_image_button).performClick();
        serve();
        assertEquals(1001, LannoRixApplication.getInstance().getPlayerControllerImpl().getQueue().getTracks().get(0).getId());

        // Pops the list fragment so that the cover can be tapped.
        player.getSupportFragmentManager().popBackStack();
        tap(player, R.id.album_image);
        // The details of the playing track come from the stand-in: title, album, tags.
        List<String> details = shown(player, "Classical  Piano");
        // The expected tags text has two spaces between the tags.
        assertTrue(details.toString(), details.containsAll(Arrays.asList(player.getCurrentTrack().getTitle(), "Morning Sonatas", "Classical  Piano")));
    }

    @Test
    public void thePlayHistoryListsEarlierTracksAndATapPlaysOne() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, first movement");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        // Waits until two seconds into the first track before moving on.
        assertTrue(StartApp.runUntil(() -> engine.isPlaying() && engine.getCurrentSeconds() >= 2, 15000));
        tap(player, R.id.player_ctrl_next_track);
        assertTrue(StartApp.runUntil(() -> engine.isPlaying() && engine.getCurrentSeconds() >= 2, 15000));
        tap(player, R.id.player_ctrl_play_pause);
        assertFalse(engine.isPlaying());
        // The history keeps one row an album: the album's tracks listened to here.
        tap(player, R.id.player_history);
        String[] titles = {"Sonata in C, first movement", "Sonata in C, second movement"};
        // Uses a one-element array so the lambda can record which title it found.
        int[] row = {-1};
        assertTrue(StartApp.runUntil(() -> {
            StartApp.draw(player);
            // Yields 0 when the first title shows, 1 when only the second shows, and -1 when
            // neither shows. The first title is checked first.
            row[0] = StartApp.texts(player).contains(titles[0]) ? 0 : StartApp.texts(player).contains(titles[1]) ? 1 : -1;
            return row[0] >= 0;
        }, 10000));
        AlbumTrackListActivityTest.tapRow(player, titles[row[0]]);
        // The row index maps to the track id: 0 gives 1001 and 1 gives 1002.
        assertTrue(plays(1001 + row[0]));

        // After the player is gone, the main tab "播放" plays the latest track of the history again.
        int latest = HistoryDatabase.getInstance().getLatestHistory().getId();
        // Ends the running service, so the main tab's play must start a new one through serve().
        service.destroy();
        service = null;
        MainActivity main = StartApp.launch();
        // Index 2 is the "播放" tab of the main tab widget.
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(plays(latest));
    }

    /** The comment entries open the playing track's comments; logged out, through the login guide first. */
    @Test
    public void theCommentEntriesOpenThePlayingTracksCommentsAfterLogin() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, first movement");
        assertTrue(plays(1001));
        tap(player, R.id.player_comment_write);
        // While logged out, the write entry starts LoginGuideActivity for a result instead of the
        // comment page.
        ShadowActivity.IntentForResult login = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(LoginGuideActivity.class.getName(), login.intent.getComponent().getClassName());
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class, login.intent).setup().get();
        // Signs in through AccountTest's helper.
        AccountTest.signIn(guide, false, "mia@example.com", "secret123");
        // Returns the guide's result code to the player, as Android does when the guide finishes.
        shadowOf(player).receiveResult(login.intent, shadowOf(guide).getResultCode(), null);
        Intent write = shadowOf(player).getNextStartedActivity();
        // After login, the write entry's pending start goes ahead with the playing track, 1001.
        assertEquals(1001, ((Track) write.getSerializableExtra("extra_track")).getId());
        assertTrue(write.getBooleanExtra("extra_open_dialog", false));

        tap(player, R.id.player_comment);
        Intent read = shadowOf(player).getNextStartedActivity();
        // The default of true makes this fail unless the intent carries the flag set to false.
        assertFalse(read.getBooleanExtra("extra_open_dialog", true));
        TrackCommentActivity comments = Robolectric.buildActivity(TrackCommentActivity.class, read).setup().get();
        assertTrue(StartApp.runUntil(() -> StartApp.draw(comments) != null
                && StartApp.texts(comments).contains("Lovely playing, thank you."), 10000));
    }

    /** The "more" panel shows the album's podcaster, whose name opens the podcaster page. */
    @Test
    public void theMorePanelShowsThePodcasterAndOpensTheirPage() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, first movement");
        assertTrue(plays(1001));
        // The major text button opens the "more" panel.
        tap(player, R.id.common_menu_major_text_button);
        shown(player, "Clara Keys");
        DownloadsTest.click(player.getWindow().getDecorView(), "Clara Keys");
        // Waits 800 ms for the click to start the podcaster page.
        StartApp.runUntil(() -> false, 800);
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(PodcastHomePageActivity.class.getName(), page.getComponent().getClassName());
        PodcastHomePageActivity podcaster = Robolectric.buildActivity(PodcastHomePageActivity.class, page).setup().get();
        assertTrue(StartApp.runUntil(() -> StartApp.draw(podcaster) != null
                && StartApp.texts(podcaster).contains("Clara Keys"), 10000));
    }

    /** Over mobile data the panel's download asks first; a yes, given after the panel closed, downloads the track. */
    @Test
    public void theMorePanelDownloadsThePlayingTrackOnceMobileDataIsConfirmed() throws Exception {
        PlayerActivity player = playFromAlbum("Sonata in C, first movement");
        assertTrue(plays(1001));
        // Switches the active network to mobile data through DownloadsTest.
        DownloadsTest.network(ConnectivityManager.TYPE_MOBILE);
        tap(player, R.id.common_menu_major_text_button);
        // The panel's download asks before downloading over mobile data. The OK button of that
        // dialog confirms.
        tap(player, R.id.player_details_download);
        StartApp.runUntil(() -> false, 300);
        DownloadsTest.dialog().findViewById(R.id.ok).performClick();
        StartApp.runUntil(() -> false, 800);
        Intent download;
        // Drains started services until it meets one for DownloadService whose int extra "type" is
        // 6. The condition does all the work, so the loop body is empty. The variable is null when
        // the queue runs out.
        while ((download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !(DownloadService.class.getName().equals(download.getComponent().getClassName()) && download.getIntExtra("type", 0) == 6)) {
        }
        assertTrue("no download started", download != null);
        // The download carries the playing track, 1001.
        assertEquals(1001, ((Track) download.getSerializableExtra("data_track")).getId());
        // Playing wrote no album text over the track's audio URL.
        assertTrue(((Track) download.getSerializableExtra("data_track")).getAudioHqUrl().endsWith("/files/audio/1001-64.wav"));
    }
}
