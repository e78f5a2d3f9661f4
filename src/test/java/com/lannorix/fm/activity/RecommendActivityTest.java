/*
 * Loads the recommended apps into RecommendActivity and follows one row's download under
 * Robolectric. The row tap opens a dialog, and its OK starts a service intent that carries the
 * AppItem. The test then creates DownloadAppService itself, waits for the activity that the
 * service starts, and checks that the intent's data path names a non-empty file.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannorix.fm.R;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @BeforeClass
    public static void startStandIn() {
        // Runs once for the class, before the app list is requested.
        ApiStandIn.start();
    }

    /** The recommended apps are listed; a row's download fetches its package through DownloadAppService. */
    @Test
    public void listsAppsAndARowDownloadsItsPackage() throws Exception {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // Redraws on each poll so rows bound after the list arrives reach texts(); gives up after
        // 10 seconds.
        assertTrue(StartApp.runUntil(() -> {
            StartApp.draw(recommend);
            return StartApp.texts(recommend).contains("Growth Chart");
        }, 10000));
        AlbumTrackListActivityTest.tapRow(recommend, "Growth Chart");
        // Confirms the download in the latest dialog, the one the row tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent download = shadowOf(recommend).getNextStartedService();
        assertEquals("Growth Chart", ((AppItem) download.getSerializableExtra("extra_download_app")).getTitle());
        // Robolectric runs no service on its own, so the test creates one and delivers the intent
        // with flags 0 and start id 1.
        Robolectric.buildService(DownloadAppService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        // Each poll consumes the next started activity. The one-element array keeps the intent
        // outside the lambda.
        StartApp.runUntil(() -> (install[0] = shadowOf(recommend.getApplication()).getNextStartedActivity()) != null, 10000);
        // The install intent's data path points at the downloaded file, which must have content.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }
}
