/*
 * Checks the application object: its start registers the headset and media-button receivers, error
 * codes map to messages, and a login survives a simulated process restart until logout. restart()
 * clears the static cached user by reflection and builds a new application that loads the user
 * again, so what the login test reads after a restart is what onLoginSuccess and onLogout stored,
 * not what stayed in memory.
 */
package com.lannorix.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;

import com.lannorix.fm.model.UserInfo;
import com.lannorix.fm.receivers.HeadSetReceive;
import com.lannorix.fm.receivers.MediaButtonIntentReceiver;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.ProgramInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LannoRixApplicationTest {

    /**
     * Uses isInstance, so a subclass of the type also counts; an empty list gives false.
     */
    private static boolean hasReceiver(List<BroadcastReceiver> receivers, Class<?> type) {
        for (BroadcastReceiver receiver : receivers) {
            if (type.isInstance(receiver)) {
                return true;
            }
        }
        return false;
    }

    /** A process restart: the cached user is gone and a new application object loads it again. */
    private static LannoRixApplication restart() throws Exception {
        // The static field outlives application objects in the same JVM; without clearing it,
        // loadUserInfo on the new object could return the user cached by the first and the test
        // would pass without reading storage.
        Field cached = LannoRixApplication.class.getDeclaredField("userInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        LannoRixApplication fresh = new LannoRixApplication();
        fresh.loadUserInfo();
        return fresh;
    }

    @Test
    public void startRegistersHeadsetAndMediaButtonReceivers() {
        LannoRixApplication app = (LannoRixApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LannoRixApplication.getInstance());
        // The shadow application keeps the receivers registered on it and returns those whose
        // filter matches the intent's action.
        List<BroadcastReceiver> headset = shadowOf(app).getReceiversForIntent(new Intent(AudioManager.ACTION_HEADSET_PLUG));
        List<BroadcastReceiver> media = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON));
        assertTrue(hasReceiver(headset, HeadSetReceive.class));
        assertTrue(hasReceiver(media, MediaButtonIntentReceiver.class));
    }

    @Test
    public void errorCodeMapsToItsMessage() {
        LannoRixApplication app = LannoRixApplication.getInstance();
        assertEquals("用户名或密码错误", app.getErrorMessage(1001));
        // An unknown code such as 424242 gives "" rather than null.
        assertEquals("", app.getErrorMessage(424242));
    }

    @Test
    public void loginStateSurvivesRestartUntilLogout() throws Exception {
        LannoRixApplication app = LannoRixApplication.getInstance();
        // The profile fields go into the same "user_info" prefs before the login; after the
        // restart loadUserInfo must return them together with the token from the login.
        StoragePaths.getPrefs("user_info").putString("user.sex", "女").putString("user.qq", "10001")
                .putString("user.realname", "王芳").apply();
        ProgramInfo account = new ProgramInfo();
        // The value given to setPhone is what getUserToken and the loaded user's token return
        // after the restart.
        account.setPhone("token-7");
        app.onLoginSuccess(account);

        LannoRixApplication restarted = restart();
        assertTrue(restarted.isLoggedIn());
        assertEquals("token-7", restarted.getUserToken());
        UserInfo user = restarted.loadUserInfo();
        assertEquals("女", user.getSex());
        assertEquals("10001", user.getQq());
        assertEquals("token-7", user.getToken());

        // Logout runs on the first application but is checked on a new one, so it must clear the
        // stored login, not only the in-memory one.
        app.onLogout();
        restarted = restart();
        assertFalse(restarted.isLoggedIn());
        assertEquals("", restarted.getUserToken());
    }
}
