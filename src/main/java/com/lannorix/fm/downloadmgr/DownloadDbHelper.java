/*
 * Stores download jobs in a local SQLite database with two tables: table_download_item holds one
 * row per track and table_download_group one row per album, linked by the item's album_id. A
 * lazily created singleton holds a single writable connection in a static field, which each data
 * method opens on first use and then reuses. Saving upserts the album row and then the track row:
 * each is updated by its id column and inserted when no row matched. getAllDownloadJobs reads the
 * track rows back, joins each one to its album row and rebuilds DownloadTask objects with their
 * stored status and resume offset. Status and byte counts are updated in place, and pauseAll
 * writes byte counts for many tasks inside one transaction.
 */
package com.lannorix.fm.downloadmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.database.AlbumMapper;
import com.lannorix.fm.database.TrackMapper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDbHelper extends SQLiteOpenHelper {

    private final static String TAG = DownloadDbHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "lannorix_download";
    /**
     * Each schema step is one case in onUpgrade's switch; the framework calls onUpgrade when this
     * number is higher than the stored version.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * One connection shared by every method; whichever method runs first opens it through
     * openDatabase and later calls reuse it.
     */
    private static SQLiteDatabase database = null;
    private static volatile DownloadDbHelper instance = null;

    private DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates exactly one helper, built from the
     * application context so callers need no Context.
     */
    public static DownloadDbHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null)
                    instance = new DownloadDbHelper(LannoRixApplication.getInstance());
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database runs every step from 1 upward, so new installs and upgraded installs
        // end with the same schema; for example, version 0 to 2 runs case 1 and then case 2.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All steps share one transaction, so if an execSQL throws, endTransaction runs without
        // setTransactionSuccessful and rolls back both the schema changes and the setVersion
        // calls.
        db.beginTransaction();
        try {
            // Only the steps above the stored version run; upgrading from 1 to 2 runs only case 2,
            // the ALTER TABLE.
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                switch (i) {
                    case 1:
                        // id is the track's own id and is separate from the autoincrement _id;
                        // album_id points at table_download_group.id, download_status holds
                        // DownloadTask.Status codes and haddown_size holds the completed byte
                        // count.
                        db.execSQL("CREATE TABLE IF NOT EXISTS " + "table_download_item" + "("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + "id INTEGER, " + "album_id INTEGER, " + "title VARCHAR" + ","
                                + "file_size_16 LONG" + "," + "file_size_32 LONG" + ","
                                + "new_status INTEGER" + "," + "play_times INTEGER" + ","
                                + "local_url VARCHAR" + "," + "seconds LONG" + ","
                                + "listen_url VARCHAR" + "," + "download_url VARCHAR" + ","
                                + "collected INTEGER" + "," + "download_status INTEGER" + ","
                                + "haddown_size LONG" + "," + "download_id LONG" + " );");

                        db.execSQL("CREATE TABLE IF NOT EXISTS " + "table_download_group" + "("
                                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER, "
                                + "title VARCHAR" + "," + "info VARCHAR" + "," + "hots INTEGER" + ","
                                + "thum_image VARCHAR" + "," + "share_image_url VARCHAR" + ","
                                + "upload_by VARCHAR" + "," + "localImageUrl VARCHAR" + ","
                                + "download_count INTEGER" + " );");
                        break;

                    case 2:
                        // ALTER TABLE ADD COLUMN has no IF NOT EXISTS guard, so it must run once
                        // per database; the loop ensures this by starting above oldVersion.
                        db.execSQL(new StringBuilder("ALTER TABLE ").append("table_download_item")
                                .append(" ADD COLUMN ").append("displayorder").append(" ")
                                .append("INTEGER").toString());
                        break;

                    case 3:
                        break;

                    default:
                        Log.e(TAG, "Error: Unsupport DatabaseVersion");
                        break;
                }

                // The version is recorded after each step, inside the transaction, so it only
                // moves forward when the whole upgrade commits.
                db.setVersion(i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * getWritableDatabase is what triggers onCreate or onUpgrade the first time the file is
     * opened.
     */
    private synchronized SQLiteDatabase openDatabase() {
        return this.getWritableDatabase();
    }

    /**
     * Upserts the task's album and track. It returns true when the track row was updated or
     * inserted: update returns the number of rows affected (1 for an existing track), insert
     * returns the new row id, and a failed insert returns -1, which gives false.
     */
    public final synchronized boolean addToLibrary(final DownloadTask downloadTask) {
        boolean flag = false;
        synchronized (this) {
            if (downloadTask != null) {
                if (database == null)
                    database = openDatabase();

                if (database != null) {
                    final Track track = downloadTask.getTrack();
                    final Album album = downloadTask.getAlbum();

                    // Copies the album's id and title onto the track before the track is turned
                    // into column values.
                    if (track != null && album != null) {
                        track.setAlbumId(album.getId());
                        track.setDescribe(album.getTitle());
                    }

                    Log.d(TAG, "addToLibrary album == " + album);
                    final ContentValues values = TrackMapper.toValues(track);
                    // Status code and completed bytes are added to the mapped track columns so a
                    // later getAllDownloadJobs can restore them.
                    values.put("download_status", downloadTask.getStatus().code);
                    values.put("haddown_size", downloadTask.getCompletedBytes()); // 完成度

                    track.setAlbumId(album.getId());
                    track.setDescribe(album.getTitle());
                    ContentValues albumvalues = AlbumMapper.toValues(album);

                    Log.d(TAG, "addToLibrary albumvalues.size() == " + albumvalues.size());

                    String albumwhereArgs[] = new String[] {
                        album.getId() + ""
                    };

                    // Matches on the album's id column, not _id; a result of 0 means the album has
                    // no row yet, so it is inserted.
                    long a_row_count = database.update("table_download_group", albumvalues, "id=?", albumwhereArgs);
                    Log.d(TAG, "addToLibrary albumwhereArgs == " + album.getId() + "  a_row_count = " + a_row_count);
                    if (a_row_count == 0) {
                        database.insert("table_download_group", null, albumvalues);
                    }

                    String[] whereArgs = new String[] {
                        track.getId() + ""
                    };

                    // Same update-then-insert pattern for the track, keyed on the track id, so
                    // saving the same track twice keeps one row.
                    long row_count = database.update("table_download_item", values, "id=?", whereArgs);

                    if (row_count == 0) {
                        row_count = database.insert("table_download_item", null, values);
                    }

                    Log.d(TAG, "addToLibrary row_count == " + row_count);

                    // When the update hit a row, row_count is that count; otherwise it is the
                    // insert result, where -1 means failure.
                    flag = row_count != -1;
                }
            }
        }
        return flag;
    }

    /**
     * Works like addToLibrary but always stores WAITING as the status and puts no haddown_size, so
     * updating an existing row leaves its completed byte count unchanged.
     */
    final synchronized boolean saveAlbumAndTrack(Track track, Album album) {
        boolean flag = false;
        synchronized (this) {
            if (database == null)
                database = openDatabase();

            if (database != null) {
                if (track != null && album != null) {
                    track.setAlbumId(album.getId());
                    track.setDescribe(album.getTitle());
                }

                Log.d(TAG, "addToLibrary album == " + album);
                final ContentValues values = TrackMapper.toValues(track);
                values.put("download_status", DownloadTask.Status.WAITING.code);

                track.setAlbumId(album.getId());
                track.setDescribe(album.getTitle());
                ContentValues albumvalues = AlbumMapper.toValues(album);

                Log.d(TAG, "addToLibrary albumvalues.size() == " + albumvalues.size());

                String albumwhereArgs[] = new String[] {
                    album.getId() + ""
                };

                long a_row_count = database.update("table_download_group", albumvalues, "id=?", albumwhereArgs);
                Log.d(TAG, "addToLibrary albumwhereArgs == " + album.getId() + "  a_row_count = " + a_row_count);
                if (a_row_count == 0) {
                    database.insert("table_download_group", null, albumvalues);
                }

                String[] whereArgs = new String[] {
                    track.getId() + ""
                };

                long row_count = database.update("table_download_item", values, "id=?", whereArgs);

                if (row_count == 0) {
                    row_count = database.insert("table_download_item", null, values);
                }

                Log.d(TAG, "addToLibrary row_count == " + row_count);

                flag = row_count != -1;
            }
        }

        return flag;
    }

    /**
     * Writes only the download_status column for the track's row; when no row has that id nothing
     * is inserted and only a warning is logged.
     */
    final synchronized void updateDownloadStatus(Track track, int downloadstatus) {
        synchronized (this) {
            if (database == null)
                database = openDatabase();
            if (database != null) {
                final ContentValues values = new ContentValues();
                Log.d(TAG, "download_status  status " + downloadstatus);
                values.put("download_status", downloadstatus);

                String[] whereArgs = new String[] {
                    track.getId() + ""
                };

                long retval = database.update("table_download_item", values, "id=?", whereArgs);
                if (retval == 0)
                    Log.w(TAG, "Failed to update " + "table_download_item");

                Log.d(TAG, "download_status  status " + downloadstatus + "updated ok..");
            }
        }
    }

    /**
     * Collects every album id from table_download_group, then queries the item rows of each album.
     * Only the first row of each album becomes a Track, and only its id and album id are set, so
     * an album with three rows yields one Track and an album with no rows yields none.
     */
    public final synchronized ArrayList<Track> getAllTrackList() {
        synchronized (this) {
            final ArrayList<Track> trackList = new ArrayList<Track>();
            if (database == null)
                database = openDatabase();

            if (database != null) {
                ArrayList<Integer> album_id_list = new ArrayList<Integer>();
                Cursor query = database.query("table_download_group", null, null, null, null, null, null);
                boolean flag = query.moveToFirst();
                if (flag) {
                    while (!query.isAfterLast()) {
                        int cc_id = query.getInt(query.getColumnIndex("id"));
                        album_id_list.add(cc_id);
                        query.moveToNext();
                    }
                }
                query.close();
                if (!album_id_list.isEmpty()) {
                    for (Integer album_id : album_id_list) {
                        // 遍历album_id_list
                        Cursor album_id_query = database.query("table_download_item", null, "album_id" + " = ?", new String[] {
                            String.valueOf(album_id)
                        }, null, null, null);
                        boolean query_flag = album_id_query.moveToFirst();
                        if (query_flag) {
                            Track track = new Track();
                            int track_id = album_id_query.getInt(album_id_query.getColumnIndex("id"));
                            track.setId(track_id);
                            track.setAlbumId(album_id_query.getInt(album_id_query.getColumnIndex("album_id")));
                            trackList.add(track);
                            album_id_query.moveToNext();
                        }
                        album_id_query.close();
                    }
                }
                Log.d(TAG, "localtracklist getAllTrackList  trackList = " + trackList.size());
            }
            return trackList;
        }
    }

    final synchronized ArrayList<DownloadTask> getAllDownloadJobs() {
        synchronized (this) {
            final ArrayList<DownloadTask> jobs = new ArrayList<DownloadTask>();
            if (database == null)
                database = openDatabase();

            if (database != null) {
                // Ordering by the autoincrement _id returns jobs in the order their rows were
                // first inserted.
                Cursor query = database.query("table_download_item", null, null, null, null, null, "_id");
                boolean flag = query.moveToFirst();
                Log.d(TAG, "getAllDownloadJobs query.moveToFirst  flag  ==  " + flag);
                if (flag) {
                    while (!query.isAfterLast()) {

                        final int album_id = query.getInt(query.getColumnIndex("album_id"));
                        final long haddown_size = query.getLong(query.getColumnIndex("haddown_size"));
                        final int download_status = query.getInt(query.getColumnIndex("download_status"));
                        // If no album row matches album_id, this empty Album is used as it is, and
                        // the track gets a null description.
                        final Album album = new Album();

                        String whereArgs[] = new String[] {
                            album_id + ""
                        };

                        // Add album
                        Cursor albumquery = database.query("table_download_group", null, "id=?", whereArgs, null, null, null);

                        // info, hots, thum_image and share_image_url fill the describe, subscribe
                        // count, summary and subtitle fields; upload_by, localImageUrl and
                        // download_count are not read back.
                        if (albumquery.moveToFirst()) {
                            album.setId(albumquery.getInt(albumquery.getColumnIndex("id")));
                            album.setTitle(albumquery.getString(albumquery.getColumnIndex("title")));
                            album.setDescribe(albumquery.getString(albumquery.getColumnIndex("info")));
                            album.setSubscribeCount((albumquery.getInt(albumquery.getColumnIndex("hots"))));
                            album.setSummary(albumquery.getString(albumquery.getColumnIndex("thum_image")));
                            album.setSubtitle(albumquery.getString(albumquery.getColumnIndex("share_image_url")));
                            album.setSortOrder(1);
                        }
                        albumquery.close();

                        // The track is built from the current item row before the album lookup
                        // cursor is used again for the next row.
                        final Track track = TrackMapper.fromCursor(query);
                        track.setDescribe(album.getTitle());
                        track.setAlbumType(1);

                        // A blank play URL falls back to the local file's absolute path from
                        // TrackFiles, or to an empty string when there is no file.
                        if (FormatUtils.isBlank(track.getPlayUrl())) {
                            final File file = TrackFiles.getTrackFile(track);
                            if (file != null)
                                track.setPlayUrl(file.getAbsolutePath());
                            else
                                track.setPlayUrl("");
                        }

                        final DownloadTask downloadTask = new DownloadTask(track, album, null);
                        // Total size is taken from the track's getAudioHqUrl value, converted with
                        // FormatUtils.toInt.
                        downloadTask.setTotalSize(FormatUtils.toInt((Object) track.getAudioHqUrl()));
                        // The stored completed byte count becomes the resume offset, so the
                        // download can continue from the bytes already saved.
                        downloadTask.setResumeOffset(haddown_size);
                        // Status.fromCode turns the stored integer back into the enum value that
                        // addToLibrary saved.
                        downloadTask.setStatus(DownloadTask.Status.fromCode(download_status));
                        jobs.add(downloadTask);

                        query.moveToNext();
                    }
                }
                query.close();
            }
            return jobs;
        }
    }

    /**
     * Marks each non-null task as PAUSE in memory and writes its completed byte count. The status
     * column is not written here. All the updates share one transaction and commit once;
     * updateHaddownSize takes the same monitor again, which Java allows.
     */
    final synchronized void pauseAll(List<DownloadTask> tasks) {
        if (database == null)
            database = openDatabase();

        if (database != null && tasks != null) {
            database.beginTransaction();
            try {
                ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
                // The loop iterates a copy of the list rather than the caller's list.
                downloadTasks.addAll(tasks);
                for (DownloadTask downloadTask : downloadTasks) {
                    if (downloadTask != null) {
                        downloadTask.setStatus(DownloadTask.Status.PAUSE);
                        updateHaddownSize(downloadTask); // 更新完成度
                    }
                }
                downloadTasks.clear();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Writes only haddown_size for the row whose id equals the track id; if no row matches, the
     * update changes nothing.
     */
    private synchronized void updateHaddownSize(DownloadTask downloadTask) {
        synchronized (this) {
            if (database == null)
                database = openDatabase();

            if (database != null && downloadTask != null) {
                Track track = downloadTask.getTrack();

                if (track != null) {
                    String[] whereArgs = new String[] {
                        String.valueOf(track.getId())
                    };
                    ContentValues values = new ContentValues();
                    values.put("haddown_size", downloadTask.getCompletedBytes());
                    database.update("table_download_item", values, "id=?", whereArgs);
                }
            }
        }

    }

    /**
     * Deletes only rows of the album whose status is DONE. Rows in other states and the album's
     * group row stay in place.
     */
    final synchronized void deleteByAlbumId(int album_id) {
        synchronized (this) {
            if (database == null)
                database = openDatabase();

            if (database != null) {
                String[] whereArgs = new String[] {
                    String.valueOf(album_id), DownloadTask.Status.DONE.code + ""
                };
                database.delete("table_download_item", "album_id=? and download_status=?", whereArgs);
            }
        }

    }

    /**
     * Matches the track id column, not the autoincrement _id.
     */
    final synchronized void deleteById(int id) {
        synchronized (this) {
            if (database == null)
                database = openDatabase();

            if (database != null) {
                String[] whereArgs = new String[] {
                    String.valueOf(id)
                };
                database.delete("table_download_item", "id=?", whereArgs);
            }
        }

    }

    /**
     * Closes the shared static connection when this helper is finalized.
     */
    @Override
    protected void finalize() {
        database.close();
    }
}
