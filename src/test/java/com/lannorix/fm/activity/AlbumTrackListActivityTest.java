/*
 * Drives the album track list the way a user reaches it: openFromHome launches through StartApp,
 * waits for the home feed, taps the album's row and builds the AlbumTrackListActivity that the tap
 * started, then waits until its first track shows. find and tapRow locate views by their visible
 * text, and tapRow clicks through the enclosing AdapterView as a touch would. The tests check
 * playing and downloading through the service intents the screen starts, the page grid and the ad
 * at the end of the list, and the kept reversed sort, reading the activity's fields (album,
 * displayItems, pageSubContainer, pageGrid, downloadManager) directly.
 */
package com.lannorix.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.StartApp;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.api2.model.Notice;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AlbumTrackListActivityTest {

    @BeforeClass
    public static void startStandIn() {
        ApiStandIn.start();
    }

    /** The visible TextView that shows the text, or null. */
    static TextView find(View view, String text) {
        // An invisible view hides its whole subtree, so nothing under it is searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; the search is depth-first and the first match in
        // child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // A null from one child only moves the search to the next child.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list or grid row that shows the text, as a finger does. */
    static void tapRow(View root, String text) {
        View row = find(root, text);
        assertNotNull(text + " is not on screen", row);
        // Climbs from the text to the item view whose parent is the AdapterView; this needs the
        // text to sit inside an adapter item.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The adapter position and id come from the list itself, so performItemClick calls the
        // item listener just as a tap on that row does.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Opens album 1 from the home feed, as the user taps its cover. */
    static AlbumTrackListActivity openFromHome(String title, String firstTrack) throws Exception {
        MainActivity main = StartApp.launch();
        // Each round draws the screen, which lays out the feed so that texts can see the album
        // once its data has arrived.
        assertTrue(StartApp.runUntil(() -> {
            StartApp.draw(main);
            return StartApp.texts(main).contains("Morning Sonatas");
        }, 15000));
        tapRow(main.getWindow().getDecorView(), title);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(AlbumTrackListActivity.class.getName(), next.getComponent().getClassName());
        // The started intent, with its extras, builds the album screen that the tap asked for.
        AlbumTrackListActivity album = Robolectric.buildActivity(AlbumTrackListActivity.class, next).setup().get();
        assertTrue("the tracks did not show", StartApp.runUntil(() -> {
            StartApp.draw(album);
            return StartApp.texts(album).contains(firstTrack);
        }, 15000));
        return album;
    }

    @Test
    public void homeAlbumOpensWithItsTracksAndATapPlaysAfterTheMobileDataPrompt() throws Exception {
        AlbumTrackListActivity album = openFromHome("Morning Sonatas", "Sonata in C, first movement");
        assertFalse(StartApp.texts(album).contains("网络不可用，点击重试"));
        // Empties the queue of services started during setup, so the next read sees only what the
        // tap starts.
        while (shadowOf(album).getNextStartedService() != null) {
            // the services that the app starts by itself
        }
        // Robolectric's network is mobile data, and the setting does not allow it: the tap asks first.
        tapRow(album.getWindow().getDecorView(), "Sonata in C, first movement");
        // Before the prompt is confirmed the tap starts no player service.
        assertNull(shadowOf(album).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent play = shadowOf(album).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        // The service intent carries the tapped first track, id 1001.
        assertEquals(1001, ((Track) play.getSerializableExtra("extra_play_track")).getId());
    }

    @Test
    public void secondPageFromTheGridWithDetailsAndTheBottomAd() throws Exception {
        AlbumTrackListActivity album = openFromHome("Lullaby Collection", "Lullaby No. 1");
        // The label "101-105" and track 105 later in the reversed-sort test show page 2 holding
        // the tracks after the first 100.
        assertTrue(StartApp.texts(album).containsAll(List.of("One short lullaby for every night.", "1-100", "101-105")));
        assertTrue(album.album.getDescribe().endsWith("/files/img/album-3.png"));
        // The ad plan that the main screen saved: the bottom ad ends the list.
        Program2 last = album.displayItems.get(album.displayItems.size() - 1);
        assertEquals("zhanad-1", ((Notice) last).getType());
        album.findViewById(R.id.page_col_exp_indicator).performClick();
        // draw never returns null, so the condition only makes every round lay out the screen
        // before the page container's visibility is read.
        assertTrue(StartApp.runUntil(() -> StartApp.draw(album) != null
                && album.pageSubContainer.getVisibility() == View.VISIBLE, 5000));
        // Tapping the "101-105" cell of the page grid loads page 2 into the list.
        tapRow(album.pageGrid, "101-105");
        assertTrue("page 2 did not show", StartApp.runUntil(() -> {
            StartApp.draw(album);
            return StartApp.texts(album).contains("Lullaby No. 101");
        }, 10000));
        // A row of page 2 plays that track, in its page.
        new PlayerActivityTest().freshProcess();
        DownloadsTest.network(android.net.ConnectivityManager.TYPE_WIFI);
        tapRow(album, "Lullaby No. 101");
        PlayerEngine engine = LannoRixApplication.getInstance().getPlayerControllerImpl();
        PlayerActivityTest.service = null;
        // The queue's current track must be the tapped row's track, which shows that the queue was
        // built from page 2.
        assertTrue(StartApp.runUntil(() -> PlayerActivityTest.serve() != null && engine.getQueue() != null
                && engine.getQueue().getCurrentTrack().getId() == 30101, 10000));
    }

    @Test
    public void reversedSortIsKeptForTheAlbum() throws Exception {
        AlbumTrackListActivity album = openFromHome("Lullaby Collection", "Lullaby No. 1");
        // As the player's play list stores a reversed sort for the album.
        HistoryDatabase.getInstance().updateAlbumSort(3, 1);
        album.loadTrackPage();
        assertTrue(StartApp.runUntil(() -> {
            StartApp.draw(album);
            return StartApp.texts(album).contains("Lullaby No. 105");
        }, 10000));
        assertEquals("Lullaby No. 105", ((Track) album.displayItems.get(0)).getTitle());
    }

    @Test
    public void rowDownloadAndDownloadAllHandOnToTheDownloadService() throws Exception {
        AlbumTrackListActivity album = openFromHome("Morning Sonatas", "Sonata in C, first movement");
        // find returns the title TextView; the loop climbs until the view holds the row's download
        // button.
        View row = (View) find(album.getWindow().getDecorView(), "Sonata in C, first movement").getParent();
        while (row.findViewById(R.id.danxinben_album_track_download) == null) {
            row = (View) row.getParent();
        }
        while (shadowOf(album).getNextStartedService() != null) {
            // the services that the app starts by itself
        }
        row.findViewById(R.id.danxinben_album_track_download).performClick();
        // Confirms the prompt raised by the row's download; only then is the download service
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent download = shadowOf(album).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The intent carries type 6 and the tapped track, id 1001.
        assertEquals(6, download.getIntExtra("type", 0));
        assertEquals(1001, ((Track) download.getSerializableExtra("data_track")).getId());

        // External storage is set to mounted before download all adds tasks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int before = album.downloadManager.getAllTaskCount();
        find(album.getWindow().getDecorView(), "下载全部").performClick();
        // Mobile data is allowed by now: only the page's count is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Counted from before, so the task from the row download does not count toward the 4 new
        // ones; the wait ends at 10000 ms.
        assertTrue("download all handed on no track", StartApp.runUntil(
                () -> album.downloadManager.getAllTaskCount() >= before + 4, 10000));
    }
}
