/*
 * Runs push messages end to end: open builds the message extras from key/value pairs, passes them
 * to g.deliver, idles the main looper, takes the newest notification, sends its content intent and
 * builds the MainActivity that this started. next then reads the screen that MainActivity started
 * from those extras during its setup. ApiStandIn is started once for the class, since the opened
 * screens load from it. The track test first resets the player with PlayerActivityTest's helpers
 * and switches the network to Wi-Fi, then checks that the pushed track plays.
 */
package com.lannorix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.DownloadsTest;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.activity.PlayerActivityTest;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.WebViewActivity;

import com.lannorix.stub.server.ApiStandIn;
import com.umeng.message.g;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A push message opens the main screen, which opens the screen that the message's type names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PushMessageTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** Delivers the message through the push service, taps its notification and returns the main screen it opened. */
    private static MainActivity open(String... keyValues) {
        LannoRixApplication app = (LannoRixApplication) RuntimeEnvironment.getApplication();
        Map<String, String> extra = new HashMap<String, String>();
        // Arguments are read in pairs: ("type", "album", "album_id", "3") gives type=album and
        // album_id=3; an odd count makes keyValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            extra.put(keyValues[i], keyValues[i + 1]);
        }
        // Every message carries the same text, which identifies its notification below.
        extra.put("text", "News for you");
        g.deliver(app, extra);
        // Runs the work posted on the main looper by delivery, so the notification list below
        // includes this message.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the last entry because notifications pile up across calls in one test, e.g. the
        // fifth open in eachTypeOpensItsScreen; this assumes the newest is last.
        Notification note = shown.get(shown.size() - 1);
        assertEquals("News for you", shadowOf(note).getContentText().toString());
        try {
            // Sending the content intent acts as the tap on the notification; a cancelled intent
            // fails the test.
            note.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the activity that the tap started from the application; its intent, extras
        // included, then builds the main screen.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // setup runs create, start and resume, during which MainActivity starts the screen named
        // by the message type.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static String next(MainActivity main) {
        // Throws NullPointerException if MainActivity started nothing; the launch case therefore
        // checks for null directly.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTypeOpensItsScreen() {
        assertEquals(AlbumTrackListActivity.class.getName(), next(open("type", "album", "album_id", "3")));
        assertEquals(TopicAlbumListActivity.class.getName(), next(open("type", "topic", "topic_id", "1", "topic_title", "T")));
        assertEquals(MessageCenterActivity.class.getName(), next(open("type", "message", "nav", "3")));
        assertEquals(WebViewActivity.class.getName(), next(open("type", "url", "url_url", "http://127.0.0.1/", "url_title", "W")));
        assertEquals(PodcastHomePageActivity.class.getName(), next(open("type", "podcaster", "podcaster_id", "2")));
    }

    /** The pushed track of album 7 is the one that plays. */
    @Test
    public void trackPlaysAndOpensThePlayer() throws Exception {
        // Wi-Fi is set so that playing is not held at the mobile-data prompt that Robolectric's
        // default network raises.
        new PlayerActivityTest().freshProcess();
        PlayerActivityTest.knowTones();
        PlayerActivityTest.service = null;
        DownloadsTest.network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = open("type", "track", "album_id", "7", "track_id", "1016");
        assertEquals(PlayerActivity.class.getName(), next(main));
        // plays(1016) must see the track named by track_id, not another of album 7.
        assertTrue(PlayerActivityTest.plays(1016));
    }

    @Test
    public void launchOnlyShowsTheMainScreen() {
        // The launch type starts nothing beyond the main screen, so its next started activity is
        // null.
        assertNull(shadowOf(open("type", "launch")).getNextStartedActivity());
    }
}
