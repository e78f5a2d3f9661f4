/*
 * Stores play history, per-album sort values and listen start/end logs in one SQLite database,
 * reached through a lazily built shared instance. Each public method gets the writable database
 * from openDatabase and runs one query or change on it, while DbHelper builds and migrates the
 * schema step by step up to version 8. History rows are upserted per track and user, read back
 * newest first through TrackMapper, and deleted by album. Listen logs are written one row per
 * event, read in batches of up to 100 as Track objects, and deleted by matching track id and
 * action time.
 */
package com.lannorix.fm.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.database.TrackMapper;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over table_history, table_sort_album and table_listen_log in "lannorix_db". Every
 * accessor is synchronized on this one instance, so database calls from different threads run one
 * at a time.
 */
public final class HistoryDatabase {

	private LannoRixApplication app;
	private static final String DB_TABLE = "table_history";

	private DbHelper dbHelper;
	private static HistoryDatabase instance;

	private HistoryDatabase() {
		app = LannoRixApplication.getInstance();
		dbHelper = new DbHelper(LannoRixApplication.getInstance());
	}

	/**
	 * The method is synchronized on the class, so two threads racing on first use cannot build two
	 * helpers over the same database file.
	 */
	public static synchronized HistoryDatabase getInstance() {
		if (instance == null) {
			instance = new HistoryDatabase();
		}
		return instance;
	}

	/**
	 * Returns null instead of throwing when the helper cannot open the database, and this covers
	 * Errors as well as Exceptions.
	 */
	private synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		if (dbHelper != null) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				db = null;
			} catch (Throwable t) {
				db = null;
			}
		}
		return db;
	}

	/**
	 * 保存最后一次播放
	 * 
	 * @param track
	 */
	public synchronized final void saveHistory(Track track) {
		SQLiteDatabase db = openDatabase();
		ContentValues v = new ContentValues();
		ContentValues values = new ContentValues();
		if (track != null) {
			// Starts from TrackMapper's column values and drops local_url, since table_history
			// defines no such column, then adds the fields that only history rows carry.
			v.putAll(TrackMapper.toValues(track));
			v.remove("local_url");
			v.put("album_image_url", track.getImageUrl());
			v.put("listen_time", track.getListenTime());
			v.put("album_title", track.getAlbumTitle());
			v.put("album_type", track.getAlbumType());
			v.put("history_seconds", track.getHistorySeconds());
			v.put("u_id", track.getUserId());
		}
		values.putAll(v);
		// listHistoryByAlbum returns only rows whose status is 1, so every saved row is set to 1
		// here.
		values.put("status", 1);
		// Upsert: it first updates the row that matches both the track id and the user id. If no
		// row matched (i is 0), it inserts a new one, so each id and u_id pair keeps a single row
		// once created.
		int i = db.update(DB_TABLE, values, "id=?and u_id=?", new String[] { track.getId() + "", track.getUserId() + "" });
		if (i == 0) {
			db.insert(DB_TABLE, null, values);
		}

	}

	/**
	 * 获取最后一次播放项
	 * 
	 * @return 最后一次播放的task
	 */
	public synchronized Track getLatestHistory() {
		SQLiteDatabase db = openDatabase();
		// Picks the one row with the largest listen_time across all users, and an empty table
		// gives null.
		Cursor cursor = db.query(DB_TABLE, null, null, null, null, null, "listen_time DESC", "1");
		Track t = null;
		if (cursor != null && cursor.moveToFirst()) {
			t = TrackMapper.fromHistoryCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return t;
	}

	/**
	 * 根据Track id读取
	 * 
	 * @param tracks
	 * @return
	 */
	public synchronized Track getHistoryById(int tracks) {
		SQLiteDatabase db = openDatabase();
		Track t = null;
		Cursor cursor = null;
		try {
			String id = String.valueOf(tracks);
			// Matches on track id only, so when several users have a row for the same track, the
			// first row the query returns is the one used.
			cursor = db.query(DB_TABLE, null, "id=?", new String[] { id }, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				t = TrackMapper.fromHistoryCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return t;
	}

	/**
	 * 根据专辑id获取历史节目
	 * 
	 * @param albumId
	 * 
	 * @return
	 */
	public synchronized List<Track> listHistoryByAlbum(int albumId) {
		List<Track> tracks = new ArrayList<Track>();
		String GET_COLLECT_NONE_DISPLAYORDER_FILTER = "album_id=? and status=?";
		String[] TRACK_DISPLAYORDER_COLUMNS = { String.valueOf(albumId), "1" };
		SQLiteDatabase database = openDatabase();
		Cursor c = database.query(DB_TABLE, null, GET_COLLECT_NONE_DISPLAYORDER_FILTER, TRACK_DISPLAYORDER_COLUMNS, null, null, "listen_time DESC", null);
		if (c != null) {
			// On an empty cursor, moveToFirst leaves the cursor past the end, so the loop runs
			// zero times and an empty list is returned.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Track t = TrackMapper.fromHistoryCursor(c);
				tracks.add(t);
				c.moveToNext();
			}
		}
		if (c != null)
			c.close();
		return tracks;

	}

	/**
	 * 取数据库中节目总数
	 * 
	 * @return
	 */
	public synchronized int countHistory() {
		int count = 0;
		SQLiteDatabase database = openDatabase();
		// count(*) always yields exactly one row, read at column 0.
		Cursor c = database.query(DB_TABLE, new String[] { "count(*)" }, null, null, null, null, "listen_time DESC", null);
		Log.d("history", "query" + c.getCount());
		if (c != null) {
			c.moveToFirst();
			count = c.getInt(0);
		}
		if (c != null)
			c.close();
		return count;
	}

	/**
	 * 列出所有历史数据
	 * 
	 * @return
	 */
	public synchronized List<Track> listAllHistory() {
		SQLiteDatabase database = openDatabase();
		List<Track> tracks = new ArrayList<Track>();
		String selection = "album_id ";
		// Grouping by album_id collapses the history to one row per album, ordered by listen_time
		// descending. SQLite chooses which track of each album fills that row.
		Cursor c = database.query(DB_TABLE, null, null, null, selection, null, "listen_time DESC", null);
		Log.d("history", "query" + c.getCount());
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Track t = TrackMapper.fromHistoryCursor(c);
				tracks.add(t);
				c.moveToNext();
			}
		}
		if (c != null)
			c.close();
		return tracks;
	}

	private final class DbHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 8;
		private static final String DATABASE_NAME = "lannorix_db";

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			// A fresh database runs every migration step from version 1, so new installs and
			// upgraded ones end with the same schema.
			onUpgrade(db, 0, DATABASE_VERSION);
		}

		/**
		 * Catches SQLiteException, for example when the column already exists, so one failing
		 * ALTER does not skip setTransactionSuccessful in onUpgrade and roll back the other steps.
		 */
		private static void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
			try {
				String dbSQL = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType;
				db.execSQL(dbSQL);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldDbVer, int newDbVer) {
			db.beginTransaction();
			try {
				// Runs each step after oldDbVer up to newDbVer in order. For example, upgrading
				// from 4 to 8 runs case 5 (no change), then 6, 7 and 8. A new schema step needs a
				// new case here and a higher DATABASE_VERSION.
				for (int i = oldDbVer + 1; i <= newDbVer; i++) {
					switch (i) {
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, album_title INTEGER, listen_time  LONG, album_id INTEGER, title VARCHAR, file_size_16 LONG, file_size_32 LONG, new_status INTEGER," + " play_times INTEGER, seconds LONG, listen_url VARCHAR,download_url VARCHAR,album_type INTEGER, collected INTEGER );");
							break;
						case 2:
							addColumn(db, DB_TABLE, Columns.DISPLAY_ORDER, "INTEGER");
							break;
						case 3:
							addColumn(db, DB_TABLE, Columns.HISTORY_SECONDS, "LONG");
							addColumn(db, DB_TABLE, Columns.ALBUM_IMAGE_URL, "VARCHAR");
							break;
						case 4:
							addColumn(db, DB_TABLE, Columns.USER_ID, "LONG");
							addColumn(db, DB_TABLE, Columns.TRACK_PLAY_TIMES, "INTEGER");
							addColumn(db, DB_TABLE, Columns.TRACK_LISTEN_STATUS, "INTEGER");
							addColumn(db, DB_TABLE, Columns.UPLOAD_TIME, "LONG");
							break;
						case 5:
							break;
						case 6:
							db.execSQL("CREATE TABLE IF NOT EXISTS table_sort_album( _id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER ,sort INTEGER  );");
							break;
						case 7:
							db.execSQL("CREATE TABLE IF NOT EXISTS table_listen_log( _id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER ,log_type INTEGER ,log_action_time LONG  );");
							break;
						case 8:
							addColumn(db, "table_listen_log", Columns.LOG_HISTORY_TIME, "LONG");
							break;
						default:
							Log.e("DatabaseHelper", "Error: Unsupport DatabaseVersion");
					}
					// Records the version after each step, but nothing is kept unless the whole
					// loop finishes, because endTransaction rolls back every step when
					// setTransactionSuccessful was not reached.
					db.setVersion(i);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A downgrade drops all three tables and rebuilds them from scratch, which discards
			// history, sort values and listen logs.
			Log.d("DatabaseHelper", "old" + oldVersion + "new" + newVersion);
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + "table_sort_album");
			db.execSQL("DROP TABLE IF EXISTS " + "table_listen_log");
			onCreate(db);

		}
	}

	/**
	 * Names of the columns added by later migration steps, plus the columns of the listen log
	 * table.
	 */
	interface Columns {
		String DISPLAY_ORDER = "displayorder";
		String USER_ID = "u_id";
		String TRACK_PLAY_TIMES = "playtimes";
		String TRACK_LISTEN_STATUS = "status";
		String UPLOAD_TIME = "uploadtime";
		String HISTORY_SECONDS = "history_seconds";
		String ALBUM_IMAGE_URL = "album_image_url";
		String TRACK_ID = "track_id";
		String LOG_TYPE = "log_type";
		String LOG_ACTION_TIME = "log_action_time";
		String LOG_HISTORY_TIME = "log_history_time";

	}

	public synchronized boolean updateAlbumSort(int id, int sort) {
		boolean result = true;
		SQLiteDatabase db = openDatabase();
		ContentValues values = new ContentValues();
		values.put("sort", sort);

		// Only changes an existing row and returns false when the album has none yet. That row is
		// created by the first getAlbumSort call for the album.
		int i = db.update("table_sort_album", values, "album_id=?", new String[] { String.valueOf(id) });
		if (i <= 0) {
			result = false;

		} else {
			result = true;

		}

		return result;

	}

	public synchronized int getAlbumSort(int albumId) {
		int sort = 0;
		SQLiteDatabase db = openDatabase();
		Cursor c = db.query("table_sort_album", null, "album_id=?", new String[] { "" + albumId }, null, null, null, "1");
		// When the album has no row yet, it inserts one with sort 0 and returns 0, so a later
		// updateAlbumSort for this album finds a row to change.
		if (c != null && c.moveToFirst()) {

			sort = c.getInt(c.getColumnIndex("sort"));
		} else {
			ContentValues cv = new ContentValues();
			cv.put("album_id", albumId);
			cv.put("sort", "0");
			db.insert("table_sort_album", null, cv);
		}
		if (c != null) {
			c.close();
		}
		return sort;
	}

	public synchronized boolean deleteHistory(ArrayList<Integer> ids) {
		// An empty list returns false without opening the database.
		if (ids.size() <= 0) {
			return false;
		}
		SQLiteDatabase db = openDatabase();
		int i = 0;

		for (Integer item : ids) {
			// Each entry is matched against album_id, not track id, so one entry removes every
			// history row of that album for all users. i adds up the deleted rows over all
			// entries.
			i = i + db.delete(DB_TABLE, "album_id = ?", new String[] { String.valueOf(item) });

		}

		if (i > 0) {
			return true;
		}
		return false;

	}

	/**
	 * Kinds of listen event stored in log_type. typeCodeOf maps START to 1, END to 2 and null to
	 * 0.
	 */
	public enum ListenLogType {
		START(1),
		END(2);

		private int typeCode;

		ListenLogType(int code) {
			this.typeCode = code;
		}

		public static int typeCodeOf(ListenLogType type) {
			return type == null ? 0 : type.typeCode;
		}
	}

	/**
	 * 添加节目监听日志
	 * 
	 * @param trackId
	 * @param type
	 * @param actionTime
	 * @param historyTime
	 */
	public synchronized final void addListenLog(int trackId, ListenLogType type, long actionTime, long historyTime) {
		final String DB_TABLE_LOG = "table_listen_log";
		SQLiteDatabase db = openDatabase();
		ContentValues values = new ContentValues();
		values.put(Columns.TRACK_ID, trackId);
		values.put(Columns.LOG_TYPE, ListenLogType.typeCodeOf(type));
		values.put(Columns.LOG_ACTION_TIME, actionTime);
		values.put(Columns.LOG_HISTORY_TIME, historyTime);
		// When the database cannot be opened, the event is dropped without any error.
		if (db != null) {
			db.insert(DB_TABLE_LOG, null, values);
		}
	}

	/**
	 * 获取监听日志
	 * 
	 * @return
	 */
	public synchronized final ArrayList<Track> listListenLogs() {
		final String DB_TABLE_LOG = "table_listen_log";
		SQLiteDatabase db = openDatabase();
		ArrayList<Track> list = new ArrayList<Track>();
		Cursor c = null;
		// Reads at most 100 rows with no ORDER BY, so when more exist, SQLite decides which 100
		// come back.
		c = db.query(DB_TABLE_LOG, null, null, null, null, null, null, "100");
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Track t = new Track();
				// Track fields carry the log columns: id holds track_id, listenTime holds
				// log_action_time and historySeconds holds log_history_time. deleteListenLogs
				// reads the same fields back to find the rows.
				t.setId(c.getInt(c.getColumnIndex(Columns.TRACK_ID)));
				t.setLogType(c.getInt(c.getColumnIndex(Columns.LOG_TYPE)));
				t.setListenTime(c.getLong(c.getColumnIndex(Columns.LOG_ACTION_TIME)));
				t.setHistorySeconds(c.getLong(c.getColumnIndex(Columns.LOG_HISTORY_TIME)));
				list.add(t);
				c.moveToNext();
			}
			c.close();
		}
		return list;
	}

	/**
	 * 删除已上传的监听日志
	 * 
	 * @param list
	 */
	public synchronized final void deleteListenLogs(ArrayList<Track> list) {
		final String DB_TABLE_LOG = "table_listen_log";
		if (list == null || list.isEmpty()) {
			return;
		}
		SQLiteDatabase db = openDatabase();
		for (Track track : list) {
			if (track != null) {
				// A row is removed only when both track id and action time match, so another log
				// row for the same track at a different time stays. Null entries are skipped.
				db.delete(DB_TABLE_LOG, "track_id = ? AND log_action_time = ?", new String[] { String.valueOf(track.getId()), String.valueOf(track.getListenTime()) });
			}
		}
	}
}
