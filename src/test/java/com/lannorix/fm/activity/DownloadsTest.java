/*
 * Drives the download flows through real activities under Robolectric, against a stub API server
 * that is started once for the class. Each test starts on Wi-Fi with a mounted card that has room.
 * The static helpers open an album page, find and click views by their visible text, and hand
 * every started-service intent to one lazily built DownloadService so that queued downloads
 * actually run. Work only moves forward while serve is called and views are drawn, so tests poll
 * with runUntil and call serve and draw inside their conditions. The static service field is
 * shared by all helpers and is cleared before each test, so each test builds its own service.
 */
package com.lannorix.fm.activity;

import static com.lannorix.fm.StartApp.draw;
import static com.lannorix.fm.StartApp.runUntil;
import static com.lannorix.fm.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.RealTabHost;
import com.lannorix.fm.downloadmgr.DownloadDbHelper;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.fragment.AccountTest;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.stub.server.ApiStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloads as a user reaches them: the album page, the download manager, the downloaded albums. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class DownloadsTest {

    @BeforeClass
    public static void startStandIn() {
        // Called once per class, before any test runs; JUnit's @BeforeClass requires the method to
        // be static.
        ApiStandIn.start();
    }

    /** Wi-Fi and a mounted card of 400 MB free, unless a test says otherwise. */
    @Before
    public void wifiAndCard() throws Exception {
        // Resets the kept mobile-data choice, because mobileDataAsksOnceAndAFullCardRefuses stores
        // it and other tests must start from the state where the app still asks.
        LannoRixApplication.setMobileDownloadAllowed(false);
        // Makes the first serve call of this test build a fresh DownloadService instead of reusing
        // the previous test's controller.
        service = null;
        network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 free blocks; at the shadow's 4096-byte block size that is about 409 MB,
        // well above the 50 MB the app requires.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    // Installs a connected, available active network of the given ConnectivityManager type; the
    // mobile-data test calls it again with TYPE_MOBILE after the Wi-Fi default has been set.
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // Static so that the static helpers can reach it. It stays null until the first intent
    // arrives, and wifiAndCard clears it before every test.
    static ServiceController<DownloadService> service;

    /** Hands the started service intents to the download service, as the system does. */
    static void serve() {
        Intent intent;
        // Drains the application's queue of started services until it is empty, so every intent
        // queued so far is delivered on this call and none is left for the next one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Built lazily on the first intent and then reused, so all downloads in a test share
            // one service instance and its state.
            if (service == null) service = Robolectric.buildService(DownloadService.class).create();
            // Flags 0 and start id 1 on every call; these tests do not depend on the start id.
            service.get().onStartCommand(intent, 0, 1);
        }
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the newest started-activity intent; if none was started, intent is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the target class before the activity is built, so a wrong navigation fails with a
        // clear mismatch rather than a cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the full create, start, resume and visible lifecycle, so the returned
        // activity has a view hierarchy to search.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Uses a bare Activity as the launcher because startTotalTracks needs an activity to start the
    // album page from; the next helper then builds the page from the captured intent.
    static AlbumTrackListActivity openAlbum(int id, String title) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Album album = new Album(id);
        album.setTitle(title);
        AlbumTrackListActivity.startTotalTracks(from, album);
        AlbumTrackListActivity page = next(from, AlbumTrackListActivity.class);
        // The download button is not present right after setup, so the helper polls for up to 15 s
        // and draws the page on each try until the button appears.
        assertTrue(runUntil(() -> { draw(page); return page.findViewById(R.id.danxinben_album_track_download) != null; }, 15000));
        return page;
    }

    // Returns false when the time runs out, so callers wrap it in assertTrue; each poll serves
    // pending intents and redraws before reading the texts.
    static boolean shows(Activity activity, String text, long ms) throws Exception {
        return runUntil(() -> { serve(); draw(activity); return texts(activity).contains(text); }, ms);
    }

    /** Clicks the visible view of the window (the activity's, or the latest dialog's) that shows the text. */
    static void click(android.view.View root, String text) {
        // find returns the first visible TextView whose text equals the given one exactly, in
        // depth-first child order.
        android.view.View view = find(root, text);
        // The message names the missing text, so a failed click shows which label was not found.
        assertTrue("no " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof android.view.View) view = (android.view.View) view.getParent();
        // The click goes to the nearest clickable ancestor, because the matched text view is often
        // not clickable itself while its row or button is. If no ancestor is clickable, the walk
        // stops at the root and clicks that.
        view.performClick();
    }

    static android.view.View find(android.view.View view, String text) {
        // A hidden view prunes its whole subtree, so text under a hidden parent is never found
        // even when the child itself is visible.
        if (view.getVisibility() != android.view.View.VISIBLE) return null;
        // Matches on the full text only; a label that merely contains the text does not match.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Uses the position both as the child index and as the adapter position, which match only
    // while the list is scrolled to the top; the row id is passed as 0.
    static void tap(View list, int position) {
        android.widget.ListView listView = (android.widget.ListView) list;
        listView.performItemClick(listView.getChildAt(position), position, 0);
    }

    static android.view.View dialog() {
        // Throws a NullPointerException when no dialog has been shown yet; when several have been
        // shown, only the newest is searched.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void downloadAllPauseDeleteAndStartAll() throws Exception {
        // Album 1 has four tracks, as the comment below the confirmation notes; those counts drive
        // the later assertions.
        AlbumTrackListActivity page = openAlbum(1, "Morning Sonatas");
        click(page.getWindow().getDecorView(), "下载全部");
        // Confirms the download-all dialog through its ok button.
        dialog().findViewById(R.id.ok).performClick();
        // The first track downloads at once; the other three wait their turn.
        DownloadManager downloads = DownloadService.getInstance(page);
        // Polls until the album is registered with the manager, serving intents on each try so the
        // queued tasks get processed.
        assertTrue(runUntil(() -> { serve(); return downloads.getAlbums().size() == 1; }, 10000));
        DownloadManagerActivity.launchTracks(page);
        DownloadManagerActivity manager = next(page, DownloadManagerActivity.class);
        View window = manager.getWindow().getDecorView();
        // Clicking the pause-all label turns it into the start-all label, which the next line
        // waits for.
        click(window, "全部暂停");
        assertTrue(shows(manager, "全部开始", 5000));
        // At most the one task in flight escapes the pause: two or more stay paused.
        List<DownloadTask> paused = new ArrayList<DownloadTask>(downloads.getPausedTasks());
        // Counts the rows that show the paused label, since the row texts, not the manager's list,
        // are what the user sees.
        assertTrue(texts(manager).stream().filter("暂停"::equals).count() >= 2);
        // Of the paused tasks, the first is deleted and the second is given a partial file on
        // disk.
        Track gone = paused.get(0).getTrack(), part = paused.get(1).getTrack();

        // Delete one: edit, tick its row, delete, confirm.
        click(window, "编辑");
        // Drawn after entering edit mode so that the rows' check views exist before they are
        // searched.
        draw(manager);
        // Starts from the title text and walks up through the parents until reaching the view that
        // holds the row's check box.
        View row = find(window, gone.getTitle());
        while (row.findViewById(R.id.track_check) == null) row = (View) row.getParent();
        row.findViewById(R.id.track_check).performClick();
        // Deletes the ticked rows, and the dialog confirmation on the next line commits it.
        window.findViewById(R.id.delete_more).performClick();
        dialog().findViewById(R.id.ok).performClick();
        // The title is gone from the screen only after the service has handled the delete, hence
        // serve inside the poll.
        assertTrue(runUntil(() -> { serve(); draw(manager); return !texts(manager).contains(gone.getTitle()); }, 5000));

        // Another has a part on disk already: start all completes it instead of restarting it.
        File file = TrackFiles.getTrackFile(part);
        // 30000 bytes of 'X' stand for the part already downloaded.
        byte[] bytes = new byte[30000];
        Arrays.fill(bytes, (byte) 'X');
        // The part file sits next to the final track file, under the name buildFileName gives for
        // the "dtmp" extension.
        Files.write(new File(file.getParentFile(), TrackFiles.buildFileName(part, "dtmp")).toPath(), bytes);
        // A part file alone does not count as a cached track.
        assertFalse(TrackFiles.hasCachedTrack(part));
        // Leaving edit mode brings the start-all label back, so the next click can find it.
        click(window, "取消");
        click(window, "全部开始");
        // The queue empties once both remaining tasks have finished.
        assertTrue(runUntil(() -> { serve(); return downloads.getDownloadTaskList().isEmpty(); }, 10000));
        // The finished file has the full high-quality size of the track.
        assertEquals(part.getFileSizeHq(), file.length());
        // Index 29999 is the last of the 30000 pre-written bytes; it still holds 'X', so the
        // download appended to the part instead of overwriting it.
        assertEquals('X', Files.readAllBytes(file.toPath())[29999]);
        // Three tracks: the four of the album minus the one deleted.
        assertEquals(3, downloads.getAlbums().get(0).getTracks().size());
        // The deleted track left no file behind.
        assertFalse(TrackFiles.getTrackFile(gone).exists());
    }

    @Test
    public void downloadOneTrackThenPlayAndDeleteItInMyPrograms() throws Exception {
        AlbumTrackListActivity page = openAlbum(1, "Morning Sonatas");
        // The row's single download button queues just one track, unlike the download-all label.
        page.findViewById(R.id.danxinben_album_track_download).performClick();
        // albums is the manager's own list: the same reference is polled below and checked again
        // at the end, so the manager updates it in place.
        List<Album> albums = DownloadService.getInstance(page).getAlbums();
        assertTrue(runUntil(() -> { serve(); return !albums.isEmpty(); }, 15000));
        // The first track of the first album, the one that was just downloaded.
        Track track = albums.get(0).getTracks().get(0);
        File file = TrackFiles.getTrackFile(track);
        assertEquals(112044, file.length());
        // The row shows the track as downloaded.
        assertEquals(3, track.getDownloadState());

        // My programs (tab 6) lists the album; a tap lists its track; a tap on that plays the file.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 6 is the one the comments above call my programs.
        main.tabHost.getTabWidget().getChildTabViewAt(6).performClick();
        // The album list view is created only after the tab switch, so the test waits for it
        // before tapping.
        assertTrue(runUntil(() -> main.findViewById(R.id.danxinben_my_program_album_list) != null, 5000));
        assertTrue(shows(main, "Morning Sonatas", 5000));
        // Row 0 is the only album downloaded so far.
        tap(main.findViewById(R.id.danxinben_my_program_album_list), 0);
        DownloadedTracksActivity tracks = next(main, DownloadedTracksActivity.class);
        assertTrue(shows(tracks, "Sonata in C, first movement", 5000));
        tap(tracks.findViewById(R.id.danxinben_downloaded_tracks_listview), 0);
        // Tapping a downloaded track starts a service rather than an activity; the intent is read
        // from the application's queue without being served.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1, play.getIntExtra("extra_album_type", 0));

        // Batch delete: edit (which selects all), delete, confirm: the file, the row and the album go.
        click(tracks.getWindow().getDecorView(), "编辑");
        // After edit selects all, this deletes every track of the album.
        tracks.findViewById(R.id.danxinben_downloaded_tracks_delete_more).performClick();
        dialog().findViewById(R.id.ok).performClick();
        // The page finishes once its last track is gone, and the file is removed as part of the
        // same delete.
        assertTrue(runUntil(() -> { serve(); return tracks.isFinishing() && !file.exists(); }, 5000));
        // The same list fetched before the download is now empty, so the album entry went with its
        // last track.
        assertTrue(albums.isEmpty());
        // The download database holds no track rows after the delete either.
        assertTrue(DownloadDbHelper.getInstance().getAllTrackList().isEmpty());
    }

    /** Two downloaded albums that both have new tracks: tab 6 shows both with their counts, and throws nothing. */
    @Test
    public void myProgramsShowsTheNewTracksOfTwoAlbums() throws Exception {
        // Albums 7 and 6, opened without titles; each album's queue must drain before the next
        // album opens, so their downloads never overlap.
        for (int id : new int[] {7, 6}) {
            AlbumTrackListActivity page = openAlbum(id, "");
            page.findViewById(R.id.danxinben_album_track_download).performClick();
            assertTrue(runUntil(() -> { serve(); return DownloadService.getInstance(page).getDownloadTaskList().isEmpty(); }, 15000));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.getTabWidget().getChildTabViewAt(6).performClick();
        // Both new-track counts must show, one for each album.
        assertTrue(shows(main, "新增1", 10000) && shows(main, "新增2", 5000));
        assertTrue(texts(main).containsAll(Arrays.asList("Birds at Dawn", "Rain on the Roof")));

        // The user center's downloaded albums: tick the first, delete, confirm; the other stays listed.
        main.tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        // The button that opens the downloaded albums appears only once the tab's content has been
        // built.
        assertTrue(runUntil(() -> main.findViewById(R.id.manager_downloaded_album) != null, 5000));
        main.findViewById(R.id.manager_downloaded_album).performClick();
        DownloadManagerActivity manager = next(main, DownloadManagerActivity.class);
        android.widget.ListView list = manager.findViewById(R.id.listview);
        // Drawn so the list has rows before the first row is tapped.
        draw(manager);
        // The album order is not fixed, so the deleted and the kept title are read from the
        // adapter instead of assumed.
        String gone = ((Album) list.getAdapter().getItem(0)).getTitle();
        String kept = gone.equals("Birds at Dawn") ? "Rain on the Roof" : "Birds at Dawn";
        // In this list, a tap on a row ticks it for deletion.
        tap(list, 0);
        manager.findViewById(R.id.delete_more).performClick();
        dialog().findViewById(R.id.ok).performClick();
        // No serve here: deleting whole albums from this page completes without the download
        // service handling any intent.
        assertTrue(runUntil(() -> { draw(manager); return !texts(manager).contains(gone); }, 5000));
        // The page stays open while an album is still listed.
        assertFalse(manager.isFinishing());
        assertTrue(texts(manager).contains(kept));
    }

    /** The download button of a liked track queues it: it lands in the favorites album. */
    @Test
    public void aLikedTrackDownloadsFromTheFavorites() throws Exception {
        // Signs in through the account test's helper, with its second argument false, so the
        // favorites request runs as a signed-in user.
        AccountTest.signIn(Robolectric.buildActivity(LoginGuideActivity.class).setup().get(), false, "mia@example.com", "secret123");
        // A progress call through the API client, made before the favorites page is opened.
        ApiConfig.initClient().updateProgress(RuntimeEnvironment.getApplication(), 1, 1001, 0, null);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(shows(favorites, "Sonata in C, first movement", 10000));
        // Clicks the first download button found in the page, which belongs to the one liked
        // track.
        favorites.findViewById(R.id.download_track).performClick();
        // The favorites album object is read once and its track count is polled, so the manager
        // updates that object in place.
        Album liked = DownloadService.getInstance(favorites).getFavoriteAlbum();
        assertTrue(runUntil(() -> { serve(); return liked.getTrackSize() == 1; }, 15000));
    }

    @Test
    public void mobileDataAsksOnceAndAFullCardRefuses() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // 10 free blocks of 4096 bytes are 40960 bytes, far under the 50 MB named in the toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 10, 10);
        AlbumTrackListActivity page = openAlbum(1, "Morning Sonatas");
        page.findViewById(R.id.danxinben_album_track_download).performClick();
        // The low-space toast is shown on the click itself, before the mobile-data dialog has been
        // answered.
        assertEquals("存储空间不足 50 MB", ShadowToast.getTextOfLatestToast());
        // Low space does not stop the mobile-data dialog from asking.
        assertTrue(find(dialog(), "当前为移动网络，继续下载会消耗流量，是否继续？") != null);
        dialog().findViewById(R.id.ok).performClick();
        // Once served, the task fails for lack of space with its own toast.
        assertTrue(runUntil(() -> { serve(); return "存储空间不足，节目下载失败。".equals(ShadowToast.getTextOfLatestToast()); }, 15000));
        DownloadManager downloads = DownloadService.getInstance(page);
        // A failed first download records no album, but it leaves one paused task.
        assertTrue(downloads.getAlbums().isEmpty());
        assertEquals(1, downloads.getPausedTasks().size());

        // The choice is kept: "download all" asks no more about mobile data.
        Object asked = ShadowDialog.getLatestDialog();
        click(page.getWindow().getDecorView(), "下载全部");
        // The newest dialog does not carry the mobile-data question.
        assertTrue(find(dialog(), "当前为移动网络，继续下载会消耗流量，是否继续？") == null);
        // A new dialog did open for download-all; it is a different one from the mobile-data
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() != asked);
    }

    @Test
    public void choosingThePhoneMovesTheDownloadsThere() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StoragePathOptActivity.start(from);
        StoragePathOptActivity paths = next(from, StoragePathOptActivity.class);
        // Storage on the card is switched on first, so the click on the phone option is a real
        // change.
        StoragePaths.setExternalStorageEnabled(true);
        paths.findViewById(R.id.mobile_card).performClick();
        assertFalse(StoragePaths.isExternalStorageEnabled());
        // The switch starts the transfer service; transfer type 0 is the move to the phone in this
        // test.
        Intent move = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(0, move.getIntExtra("transferType", -1));
        ServiceController<com.lannorix.fm.services.StorageTransferService> transfer =
                Robolectric.buildService(com.lannorix.fm.services.StorageTransferService.class, move).create().startCommand(0, 1);
        // The toast about the move is shown as the command starts.
        assertEquals("正在为您搬家，在上方通知栏可以看到进度哦！", ShadowToast.getTextOfLatestToast());
        // The service stops itself once the transfer has finished.
        assertTrue(runUntil(() -> shadowOf(transfer.get()).isStoppedBySelf(), 5000));
    }

    /** A move to a card that is not there moves nothing: the tracks stay on the phone. */
    @Test
    public void aMoveToAMissingCardKeepsTheTracks() throws Exception {
        // A three-byte track file in the internal tracks directory, under a subfolder of its own.
        File track = new File(StoragePaths.getInstance().getInternalTracksDir(), "A_1/x.mp3");
        track.getParentFile().mkdirs();
        Files.write(track.toPath(), new byte[] {1, 2, 3});
        // Transfer type 1 is the move to the card, the opposite of the 0 in the previous test.
        Intent move = new Intent(RuntimeEnvironment.getApplication(), com.lannorix.fm.services.StorageTransferService.class).putExtra("transferType", 1);
        ServiceController<com.lannorix.fm.services.StorageTransferService> transfer =
                Robolectric.buildService(com.lannorix.fm.services.StorageTransferService.class, move).create().startCommand(0, 1);
        // The service still stops itself even though there is no card to move to.
        assertTrue(runUntil(() -> shadowOf(transfer.get()).isStoppedBySelf(), 5000));
        // The file on the phone is still there after the service has stopped.
        assertTrue(track.exists());
    }
}
