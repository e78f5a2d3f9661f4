/*
 * Checks DownloadMigrator, which moves downloads recorded in an old database file, together with
 * their track files, into the current download library. oldDownload writes one three-byte track
 * file and writes its group and item rows straight into the old database through SQLite, and
 * migrate then runs either with a listener or with null. The first test expects the old database
 * gone and track 11 in the library with a 3-byte file; the second blocks the new location and
 * expects the old file to stay.
 */
package com.lannorix.fm.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.downloadmgr.DownloadDatabase;
import com.lannorix.fm.downloadmgr.DownloadDbHelper;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadMigratorTest {

    @Test
    public void oldDownloadsMoveIntoTheNewLibrary() throws Exception {
        File oldDb = new File(StoragePaths.getAppRootDir() + "duotinfm_download.db");
        File oldFile = oldDownload();

        // A one-element array lets the anonymous listener set a flag the test can read; since it
        // is checked right after migrate returns, onComplete must have been called by then.
        final boolean[] completed = new boolean[1];
        new DownloadMigrator().migrate(LannoRixApplication.getInstance(), new MigrationListener() {
            public void onRenameDone() {
            }

            public void onProgress(int processed, int total) {
            }

            public void onComplete() {
                completed[0] = true;
            }
        });

        assertTrue(completed[0]);
        assertFalse(oldDb.exists());
        List<Track> library = DownloadDbHelper.getInstance().getAllTrackList();
        assertEquals(1, library.size());
        assertEquals(11, library.get(0).getId());
        // The moved file must keep the three bytes written to the old one.
        assertEquals(3, TrackFiles.getTrackFile(library.get(0)).length());
    }

    /** Writes a downloaded track, 11 of album 5, and its rows in the old download database. */
    static File oldDownload() throws Exception {
        // OPEN_READWRITE without CREATE_IF_NECESSARY needs the database file to exist already, so
        // the download database instance is obtained first.
        DownloadDatabase.getInstance();
        File oldFile = new File(StoragePaths.getAppRootDir(), "11dt");
        FileOutputStream out = new FileOutputStream(oldFile);
        out.write(new byte[] {1, 2, 3});
        out.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.getAppRootDir() + "duotinfm_download.db", null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues group = new ContentValues();
        group.put("id", 5);
        group.put("title", "旧专辑");
        db.insert("table_download_group", null, group);
        ContentValues item = new ContentValues();
        item.put("id", 11);
        item.put("album_id", 5);
        item.put("title", "旧声音");
        item.put("seconds", 60);
        item.put("local_url", oldFile.getAbsolutePath());
        item.put("download_status", 0);
        item.put("displayorder", 1);
        db.insert("table_download_item", null, item);
        db.close();
        return oldFile;
    }

    /** When a track can be neither renamed nor copied to its new place, its old file is kept. */
    @Test
    public void aTrackThatCannotMoveKeepsItsOldFile() throws Exception {
        File oldFile = oldDownload();
        // The target path is taken from the job that the old database yields, before migrating.
        File dest = TrackFiles.getTrackFile(DownloadDatabase.getInstance().getAllDownloadJobs().get(0).getTrack());
        // Turning the target into a directory with a file inside keeps both a rename and a copy
        // onto that path from succeeding.
        dest.mkdirs();
        new File(dest, "x").createNewFile();
        // A null listener is passed, so migrate must run without one.
        new DownloadMigrator().migrate(LannoRixApplication.getInstance(), null);
        assertTrue(oldFile.exists());
    }
}
