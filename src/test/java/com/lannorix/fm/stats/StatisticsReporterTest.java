/*
 * Tests that StatisticsReporter keeps a completed play in HistoryDatabase's listen log when it is
 * reported without a context. They also test that uploadOfflineLogs clears the uploaded logs once
 * ApiStandIn answers. The server is started only after the first report and stopped after each
 * test.
 */
package com.lannorix.fm.stats;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    @After
    public void stopServer() {
        ApiStandIn.stop();
    }

    @Test
    public void listenLogKeptOfflineIsSentWhenUploadRuns() throws Exception {
        Track track = new Track();
        track.setId(21);
        track.setHistorySeconds(30);
        // Without a context (offline) the play is only kept in the listen log.
        StatisticsReporter.reportTrackCompleted(null, track);
        assertEquals(1, HistoryDatabase.getInstance().listListenLogs().size());

        ApiStandIn.start();
        StatisticsReporter.uploadOfflineLogs(LannoRixApplication.getInstance());
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper so the upload's
        // callbacks can run. It stops as soon as the log is empty.
        for (int i = 0; i < 200 && !HistoryDatabase.getInstance().listListenLogs().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, HistoryDatabase.getInstance().listListenLogs().size());
    }

    @Test
    public void trackPlayedAgainWhileTheUploadRunsKeepsItsNewLog() throws Exception {
        Track track = new Track();
        track.setId(21);
        StatisticsReporter.reportTrackCompleted(null, track);
        ApiStandIn.start();
        StatisticsReporter.uploadOfflineLogs(LannoRixApplication.getInstance());
        // A second later, before the upload answers, the same track is played again offline.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        StatisticsReporter.reportTrackCompleted(null, track);
        for (int i = 0; i < 200 && HistoryDatabase.getInstance().listListenLogs().size() == 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, HistoryDatabase.getInstance().listListenLogs().size());
    }
}
