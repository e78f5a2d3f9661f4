/*
 * Robolectric tests of the playback service, driven from outside as a user or the system would
 * drive it. Each test starts an album track through PlayerActivityTest.playFromAlbum and waits up
 * to 15 s for the PlayerEngine to report playing. It then acts, and checks isPlaying or
 * PlayerActivityTest.playing(). ApiStandIn is started once for the class, and
 * PlayerActivityTest.freshProcess resets state before every test.
 */
package com.lannorix.fm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.activity.PlayerActivityTest;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.stub.server.ApiStandIn;

import cn.evlera.android.sdk.BongDevice;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PlayerServiceTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    @Before
    public void freshProcess() throws Exception {
        new PlayerActivityTest().freshProcess();
    }

    @Test
    public void theNotificationShowsTheTrackAndItsButtonsActOnTheService() throws Exception {
        PlayerActivityTest.playFromAlbum("Sonata in C, first movement");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        // runUntil gives false if 15000 ms pass without playback, so a track that never starts
        // fails here rather than at a later assertion.
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));
        Notification notification = shadowOf(PlayerActivityTest.serve()).getLastForegroundNotification();
        // RemoteViews.apply inflates the notification's layout into a live View, so its texts can
        // be read and its buttons clicked as on the notification itself.
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Sonata in C, first movement", ((TextView) shown.findViewById(R.id.track_title)).getText().toString());
        assertEquals("Morning Sonatas", ((TextView) shown.findViewById(R.id.album_title)).getText().toString());
        // serve() runs after each click and before the check, so the service has taken the click
        // before the check reads the engine.
        shown.findViewById(R.id.play_pause_btn).performClick();
        PlayerActivityTest.serve();
        assertFalse(engine.isPlaying());
        shown.findViewById(R.id.next_btn).performClick();
        PlayerActivityTest.serve();
        // The same 1002 is expected after a short band touch in the next test, so both ways of
        // skipping must agree.
        assertEquals(1002, PlayerActivityTest.playing());
    }

    // A real button sends a down and then an up event. runUntil(() -> false, n) never sees its
    // condition hold, so it just spends n ms (200 per event, 300 at the end) letting the app
    // handle the broadcast.
    private static void press(int keyCode) throws Exception {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
            StartApp.runUntil(() -> false, 200);
        }
        PlayerActivityTest.serve();
        StartApp.runUntil(() -> false, 300);
    }

    @Test
    public void mediaButtonHeadsetFocusAndWristbandActOnPlayback() throws Exception {
        PlayerActivityTest.playFromAlbum("Sonata in C, first movement");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse("the media button did not pause", engine.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue("the media button did not play", engine.isPlaying());

        // A headset-plug broadcast with state 0 reports an unplug.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        StartApp.runUntil(() -> false, 200);
        assertFalse("unplugging the headset did not pause", engine.isPlaying());
        // Playback is resumed after each pause so the next check starts from a playing engine.
        press(KeyEvent.KEYCODE_MEDIA_PLAY);

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The shadow AudioManager keeps the listener from the app's last focus request. Calling it
        // with AUDIOFOCUS_LOSS acts as the system would when focus is taken, and it runs in this
        // call, so the assert needs no wait.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse("losing audio focus did not pause", engine.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);

        // A touch on the band skips to the next track, a long touch toggles playback.
        BongDevice.touch(RuntimeEnvironment.getApplication(), false);
        PlayerActivityTest.serve();
        assertEquals(1002, PlayerActivityTest.playing());
        // The long touch toggles playback, so it has to start from a playing engine to show a
        // pause.
        assertTrue(StartApp.runUntil(() -> engine.isPlaying(), 15000));
        BongDevice.touch(RuntimeEnvironment.getApplication(), true);
        PlayerActivityTest.serve();
        assertFalse(engine.isPlaying());
    }
}
