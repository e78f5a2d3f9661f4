/*
 * Keeps one SQLite database of download records in the app root directory, created on the first
 * getInstance call, and turns its rows back into DownloadTask objects. When the stored version is
 * below 2, opening builds a migration chain: MigrationBuilder.build(2) returns an UpgradeToV2 step
 * and, for a version-0 file, links a CreateTablesV1 step as its next; each step runs its next step
 * before itself, so the tables exist before the column is added. reset closes and deletes the
 * file, and getAllDownloadJobs reopens and re-migrates it when needed. Both lock the instance
 * monitor, which is the same lock openDatabase holds.
 */
package com.lannorix.fm.downloadmgr;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lannorix.fm.database.TrackMapper;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载数据库操作类.
 */
public final class DownloadDatabase {

	private SQLiteDatabase database;
	private static String TAG = "DownloadDatabase";
	private static DownloadDatabase instance;
	private String databasePath;


	private DownloadDatabase(String dbPath) {
		databasePath = dbPath;
		// openDatabase returns null when SQLite fails to open the file, so the migration is
		// skipped and the field stays null until getAllDownloadJobs retries.
		database = openDatabase();
		if(database!=null)
		{
			Log.d(TAG, "mDb.getVersion()== "+database.getVersion());
			if (database.getVersion() < 2) {
				new MigrationBuilder().build(2).execute();
			}
		}
	}

	

	
	public static DownloadDatabase getInstance() {
		if (instance == null) {
			instance = new DownloadDatabase(StoragePaths.getAppRootDir() + "duotinfm_download.db");
		}
		return instance;
	}

	
	/**
	 * 清除数据库.
	 */
	public final void reset() {
		synchronized (DownloadDatabase.this) {
			try {
				if (database != null) {
					database.close();
					database = null;
				}
				// Rebuilds the path from StoragePaths rather than using databasePath; the field
				// was nulled first, so the next getAllDownloadJobs call creates an empty file and
				// migrates it from version 0.
				File file = new File(StoragePaths.getAppRootDir() + "duotinfm_download.db");
				if (file.exists()) {
					file.delete();
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		File dir = new File(StoragePaths.getAppRootDir());
		// The directory must exist before opening, since CREATE_IF_NECESSARY creates the database
		// file but not its parent folders.
		dir.mkdirs();
		try {
			db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (SQLException e) {
			Log.e(TAG, "Failed creating database");
		}
		return db;
	}


	/**
	 * 获取所有的下载信息.
	 * @return the all download jobs
	 */
	public final ArrayList<DownloadTask> getAllDownloadJobs() {
		synchronized (DownloadDatabase.this) {
			ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

			// Reopens after reset() and repeats the constructor's version check, so a fresh file
			// gets its tables.
			if (database == null) {
				database = openDatabase();
				if (database != null && database.getVersion() < 2) {
					new MigrationBuilder().build(2).execute();
				}
			}

			if (database != null) {
				// Rows come back ordered by _id, and each item row yields one task; when no group
				// row matches, the Album stays as freshly constructed.
				Cursor query = database.query("table_download_item",
						null, null, null, null, null,
						"_id");
				boolean flag = query.moveToFirst();
				Log.d(TAG, "getAllDownloadJobs query.moveToFirst  flag  ==  "
						+ flag);
				if (flag) {
					while (!query.isAfterLast()) {
						int id = query.getInt(query
								.getColumnIndex("album_id"));
						long hadDowndSize = query.getLong(query
								.getColumnIndex("haddown_size"));
						int status = query
								.getInt(query
										.getColumnIndex("download_status"));
						Album album = new Album();
						// A separate cursor looks up the group whose id equals this row's
						// album_id; it leaves the outer cursor in place, and TrackMapper reads
						// that row next.
						Cursor queryAlbum = database.query(
								"table_download_group", null,
								"id=?",
								new String[] { String.valueOf(id) }, null,
								null, null);
						if (queryAlbum.moveToFirst()) {
							album.setId(queryAlbum.getInt(queryAlbum
									.getColumnIndex("id")));
							album.setTitle(queryAlbum.getString(queryAlbum
									.getColumnIndex("title")));
							album.setDescribe(queryAlbum.getString(queryAlbum
									.getColumnIndex("info")));
							album.setSubscribeCount(queryAlbum.getInt(queryAlbum
									.getColumnIndex("hots")));
							album.setSummary(queryAlbum.getString(queryAlbum
									.getColumnIndex("thum_image")));
							album.setSubtitle(queryAlbum.getString(queryAlbum
									.getColumnIndex("share_image_url")));
							album.setSortOrder(1);

						}
						queryAlbum.close();
						Track track = TrackMapper.fromCursor(query);
						
						track.setAlbumId(album.getId());
						track.setAlbumType(1);
						// With no stored play URL, the track is pointed at its local file path, or
						// at an empty string when TrackFiles returns no file.
						if (FormatUtils.isBlank(track.getPlayUrl())) {
							File trackFile = TrackFiles.getTrackFile(track);
							if (trackFile != null) {
								track.setPlayUrl(trackFile.getAbsolutePath());
							} else {
								track.setPlayUrl("");
							}
						}
						DownloadTask downloadJob = new DownloadTask(track,
								album, null);
						
						// The total size comes from the track's HQ audio URL field passed through
						// FormatUtils.toInt, and the stored haddown_size becomes the resume offset
						// added to later progress.
						downloadJob.setTotalSize(FormatUtils.toInt((Object) track.getAudioHqUrl()));
						downloadJob.setResumeOffset(hadDowndSize);
						downloadJob.setStatus(DownloadTask.Status.fromCode(status));
						tasks.add(downloadJob);
						query.moveToNext();
					}

				}
				query.close();
			}
			return tasks;
		}
	}

	@Override
	protected final void finalize() {
		database.close();
	}

	private final class MigrationBuilder {
		public final MigrationStep build(int version) {
			MigrationStep migration = null;
			switch (version) {
			case 1:
			migration = new CreateTablesV1();
				break;
			case 2:
			migration = new UpgradeToV2();
				break;
			default:
				break;
			}
			
			database.getVersion();
			// Older steps are linked only while the target is more than one above the stored
			// version: from version 0, build(2) chains build(1); from version 1 it returns
			// UpgradeToV2 alone.
			if (version > database.getVersion() + 1) {
				migration.setNext(build(version - 1));
			}
			return migration;
		}
	}


	/**
	 *升级数据库.
	 */
	private final class UpgradeToV2 extends MigrationStep {
		@Override
		public final void execute() {
			// run the earlier migration steps first
			if (getNext() != null) {
				getNext().execute();
			}	
			
			// An SQLiteException from the ALTER is logged and swallowed, and the version is still
			// set to 2.
			try {
				database.execSQL("ALTER TABLE table_download_item ADD displayorder INTEGER");
			} catch (SQLiteException ignore) {
				Log.v(TAG, "Library table not existing");
			}
			database.setVersion(2);
		}
	}

	/**
	 * 创建下载数据库.
	 */
	private final class CreateTablesV1 extends MigrationStep {
		@Override
		public final void execute() {
			// run the earlier migration steps first
			if (getNext() != null) {
				getNext().execute();
			}
			// IF NOT EXISTS keeps this step harmless when the tables are already present.
			database.execSQL("CREATE TABLE IF NOT EXISTS table_download_item(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_id INTEGER, title VARCHAR,file_size_16 LONG,file_size_32 LONG,new_status INTEGER,play_times INTEGER,seconds LONG,listen_url VARCHAR,download_url VARCHAR,collected INTEGER,local_url VARCHAR,download_status INTEGER,haddown_size LONG,download_id LONG );");

			database.execSQL("CREATE TABLE IF NOT EXISTS table_download_group(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_id INTEGER, title VARCHAR,info VARCHAR,hots INTEGER,thum_image VARCHAR,share_image_url VARCHAR,upload_by VARCHAR,localImageUrl VARCHAR,download_count INTEGER );");			
			
			database.setVersion(1);
		}
	}



}
