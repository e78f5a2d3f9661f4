/*
 * Checks the first launch over an older install. A download database file left in the app root
 * should lead SplashActivity to start TransferAndUpgradeActivity for a result. That screen should
 * delete the old file and finish. The splash should then start MainActivity and finish itself.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.downloadmgr.DownloadDatabase;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SplashActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }


    @Test
    public void oldDownloadStoreGoesThroughTransferAndUpgrade() throws Exception {
        // Sets the welcome flag before the splash is built, using the prefs name and key exactly
        // as spelled.
        StoragePaths.getPrefs("welcom").putBoolean("2.2_new_version_welcome", true).apply();
        // Called for its side effect: the next assert expects it to have left the old store file
        // in the app root.
        DownloadDatabase.getInstance();
        File oldStore = new File(StoragePaths.getAppRootDir() + "duotinfm_download.db");
        assertTrue(oldStore.exists());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each pass draws the splash and stores any started-for-result intent in the one-slot
        // array, which the lambda may write to. If nothing starts within 10 seconds, started[0]
        // stays null and the next line fails.
        StartApp.runUntil(() -> {
            StartApp.draw(splash);
            return (started[0] = shadow.getNextStartedActivityForResult()) != null;
        }, 10000);
        assertEquals(TransferAndUpgradeActivity.class.getName(), started[0].intent.getComponent().getClassName());

        TransferAndUpgradeActivity transfer = Robolectric.buildActivity(TransferAndUpgradeActivity.class, started[0].intent).setup().get();
        // Polls for up to 10 seconds until the upgrade screen finishes by itself.
        assertTrue("the upgrade never finished", StartApp.runUntil(transfer::isFinishing, 10000));
        assertFalse(oldStore.exists());

        // Even a cancelled result with no data leads the splash on to MainActivity.
        shadow.receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
