/*
 * Checks that a boot broadcast starts NetTrafficStatService and that, while Wi-Fi is connected,
 * bytes read from a received-bytes counter file are added into the day's line of
 * wifi_day_traff.txt. The counter's path is set through the service's static tcpRcvPath field, and
 * the file's contents change between two five-second steps of the main looper.
 */
package com.lannorix.fm.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lannorix.lib.util.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The traffic count: started at boot, it adds the app's received bytes on Wi-Fi to the day's total. */
@RunWith(RobolectricTestRunner.class)
public class NetTrafficStatTest {

    @Test
    public void bootStartsTheCountAndWifiBytesAddUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast so that its receiver starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips other started services until the one for NetTrafficStatService, which is then
        // created from that intent; only onCreate runs, not onStartCommand.
        while (!NetTrafficStatService.class.getName().equals((started = shadowOf(app).getNextStartedService()).getComponent().getClassName())) {
        }
        NetTrafficStatService service = Robolectric.buildService(NetTrafficStatService.class, started).create().get();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported as connected and the change is broadcast before counting begins, since
        // only Wi-Fi bytes are added.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The kernel's received-bytes counter of the app's uid (no /proc/uid_stat on this JVM).
        File counter = File.createTempFile("tcp_rcv", null);
        NetTrafficStatService.tcpRcvPath = counter.getPath();
        Files.write(counter.toPath(), "4096".getBytes());
        // Lets five seconds of scheduled main-looper work run for each counter value.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Files.write(counter.toPath(), "6144".getBytes());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // The first line must hold the current date, a colon and the total: 4096 from the first
        // reading plus the 2048 the counter grew by makes 6144.
        assertEquals(FileUtils2.getCurrentDate() + ":6144", FileUtils2.readAppDirFirstLine("wifi_day_traff.txt"));
    }
}
