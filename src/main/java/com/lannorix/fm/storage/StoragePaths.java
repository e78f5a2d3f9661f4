/*
 * Resolves the app's storage directories and gives access to settings kept in shared preferences.
 * Directory lookups start from the app-specific external directories that StorageDirs returns.
 * When the user has enabled external storage and the first secondary volume reports free space,
 * they prefer the second directory, or a path rebuilt on that volume. Preference access goes
 * through getPrefs, which caches one PrefsStore per file name, while the subscription values skip
 * it and use the "config" preferences file directly.
 */
package com.lannorix.fm.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.StorageDirs;
import com.lannorix.lib.util.StorageHelper;
import com.lannorix.lib.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class StoragePaths {

	public static boolean storageChecked = false;

	public static boolean storageAvailable = false;

	public static boolean storageMigrated = false;

	/**
	 * Keys are held weakly, so an entry can disappear once no strong reference to its name string
	 * is left, and getPrefs then builds a fresh store. For this reason, put calls are chained and
	 * applied on the store returned by a single getPrefs call.
	 */
	private static WeakHashMap<String, PrefsStore> pathCache;

	private static StoragePaths instance;

	private Context context;

	private StoragePaths() {
		this.context = LannoRixApplication.getInstance();
	}

	public static StoragePaths getInstance() {
		if (instance == null) {
			instance = new StoragePaths();
		}
		return instance;
	}

	/**
	 * Get a prefs operator
	 * 
	 * @param name
	 *            Name of preferences
	 * @return Prefs operator
	 */
	public static PrefsStore getPrefs(final String name) {
		boolean containsKey = false;
		if (pathCache == null) {
			pathCache = new WeakHashMap<String, PrefsStore>();
		} else {
			containsKey = pathCache.containsKey(name) && pathCache.get(name) != null;
		}

		if (!containsKey) {
			PrefsStore store = new PrefsStore(name);
			pathCache.put(name, store);
		}
		return pathCache.get(name);
	}

	public static String getAppRootDir() {
		return getExternalRoot() + File.separator + "LannoRix" + File.separator;
	}

	public static String getConfigDirName() {
		return "config";
	}

	public static String getExternalRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getMobileKey() {
		String mobileKey = StoragePaths.getPrefs("Default").getString("config_mobile_key", "");
		// The literal placeholder key is treated the same as no key and yields an empty string.
		if ("YOUR_DEFAULT_MOBILE_KEY".equals(mobileKey)) {
			return "";
		}
		return mobileKey;
	}

	public static String getUserToken() {
		return StoragePaths.getPrefs("user_info").getString("user.token", "");
	}

	public static boolean shouldSavePosition() {
		return !StoragePaths.getPrefs("Default").getBoolean("do_not_save_position", false);
	}

	public static boolean isAutoExitEnabled() {
		boolean autoExit = StoragePaths.getPrefs("Default").getBoolean("pref_setting_auto_exit", false);
		return autoExit;
	}

	public static void setAutoExitEnabled(boolean autoExit) {
		StoragePaths.getPrefs("Default").putBoolean("pref_setting_auto_exit", autoExit).apply();
		// Turning auto exit off also resets the stored minutes to 0, and each change is applied
		// separately.
		if (!autoExit) {
			// 取消自动退出
			StoragePaths.getPrefs("Default").putInt("auto_exit_time_minutes", 0).apply();
		}
	}

	/**
	 * Counts the app's external directories and adds one when the secondary volume has free space.
	 * For example, one directory plus a usable card gives 2, while no directories gives 0 even
	 * with a card.
	 */
	public final int getStorageCount() {
		final File[] dirs = StorageDirs.getExternalDirs(context, null);
		int len = 0;
		if (dirs != null && dirs.length != 0) {
			len = dirs.length;
			if (isExternalStorageUsable()) {
				len++;
			}
		}
		return len;
	}

	/**
	 * Returns the first directory unless external storage is enabled and usable. In that case it
	 * uses the second directory, or the first directory's path moved onto the secondary volume by
	 * replacing the primary root prefix. For example, "/storage/emulated/0/Android/data/x/files"
	 * with secondary "/storage/sdcard1" becomes "/storage/sdcard1/Android/data/x/files".
	 */
	private String getStoragePath() {
		String path = "";
		File[] dirs = StorageDirs.getExternalDirs(context, null);
		if (dirs == null || dirs.length == 0) {
			return path;
		}
		path = getFilePath(dirs[0]);

		if (!isExternalStorageEnabled() || !isExternalStorageUsable()) {
			return path;
		}
		path = "";
		if (dirs.length > 1) {
			path = getFilePath(dirs[1]);
		}
		if (FormatUtils.isBlank(path)) {
			String exterPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = getFilePath(dirs[0]).replace(exterPath, getSecondaryStoragePath());
		}
		return path;
	}

	/**
	 * A card path the user has chosen wins, and otherwise the default track directory is used.
	 * "MyFavorite" is appended in both cases.
	 */
	public final String getFavoriteDir() {
		final String KEY_DEF = "user_select_storage_card_path";
		final PrefsStore s = getPrefs("Default");
		final String userSelectPath = s.getString(KEY_DEF, "");
		String dir = userSelectPath;
		if (dir == null || FormatUtils.isBlank(dir)) {
			dir = getDefaultTrackDir();
		}
		return dir + File.separator + "MyFavorite" + File.separator;
	}

	public final String getDefaultTrackDir() {
		if (!isExternalStorageEnabled() || !isExternalStorageUsable()) {
			return getInternalTracksDir();
		}
		return getExternalTracksDir();
	}

	public static String getAppRootDirPath() {
		return getExternalRootPath() + File.separator + "LannoRix" + File.separator;
	}

	public static String getExternalRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getSecondaryStoragePath() {
		ArrayList<String> paths = StorageHelper.getExternalStoragePaths();
		if (paths.size() > 0) {
			return paths.get(0);
		}
		return "Non Secondary Storage";
	}

	/**
	 * Always returns the first "Tracks" directory, or "" when none is reported.
	 */
	public final String getInternalTracksDir() {
		String dir = "";
		getStoragePath();
		final File[] dirs = StorageDirs.getExternalDirs(context, "Tracks");
		if (dirs != null && dirs.length != 0) {
			dir = getFilePath(dirs[0]);
		}
		return dir;
	}

	/**
	 * Tries, in order, the second Tracks directory, then the first one rebuilt on the secondary
	 * volume, then the first one as it is. When no secondary volume has free space, it falls back
	 * to getInternalTracksDir.
	 */
	public final String getExternalTracksDir() {
		if (!isExternalStorageUsable()) {
			return getInternalTracksDir();
		}
		String dir = "";
		final File[] dirs = StorageDirs.getExternalDirs(context, "Tracks");
		if (dirs == null || dirs.length == 0) {
			return dir;
		}
		if (dirs.length > 1) {
			dir = getFilePath(dirs[1]);
		}
		if (FormatUtils.isBlank(dir)) {
			String exterPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			dir = getFilePath(dirs[0]).replace(exterPath, getSecondaryStoragePath());
		}
		if (FormatUtils.isBlank(dir)) {
			dir = getFilePath(dirs[0]);
		}

		return dir;
	}

	private static String getFilePath(File file) {
		return file == null ? "" : file.getAbsolutePath();
	}

	/**
	 * getExternalTracksDir can fall back to the internal directory, so this list may hold the same
	 * path twice.
	 */
	public final ArrayList<String> getTrackDirs() {
		ArrayList<String> dirs = new ArrayList<String>();
		dirs.add(getAppRootDirPath());
		dirs.add(getInternalTracksDir());

		String exter = getExternalTracksDir();
		if (FormatUtils.isBlank(exter)) {
			return dirs;
		}
		dirs.add(exter);
		return dirs;
	}

	public final String getUpdateDir() {
		String topLevel = getStoragePath();
		return topLevel + File.separator + "Update" + File.separator;
	}

	public final String getRecommendDir() {
		String topLevel = getStoragePath();
		return topLevel + File.separator + "Recommend" + File.separator;
	}

	/**
	 * 直接获取property
	 * 
	 * @param propertyKey
	 * @return
	 */
	@Deprecated
	public static String getPropertyValue(String propertyKey) {
		return ConfigProperties.getInstance(LannoRixApplication.getInstance()).getProperty2(propertyKey);
	}

	/**
	 * Drops the cached instance and prefs stores, and the unread-dot state, on exit.
	 */
	public static void reset() {
		// storageChecked and storageMigrated keep their values.
		instance = null;
		pathCache = null;
		storageAvailable = false;
	}

	public static PrefsStore getDefaultPrefs() {
		return getPrefs("Default");
	}

	public static boolean isExternalStorageUsable() {
		ArrayList<String> paths = StorageHelper.getExternalStoragePaths();
		if (paths.size() > 0) {
			// Usable means the first reported secondary path has more than zero bytes free, and
			// when no path is reported the result is false.
			return FileUtils.availableSpace(new File(paths.get(0))) > 0;
		}
		return false;
	}

	/**
	 * Checks whichever directory the external lookup resolves to, and that may be the internal
	 * one.
	 */
	public final boolean canWriteTrackDir() {
		final String dir = getExternalTracksDir();
		final File file = new File(dir);
		return file.canWrite();
	}

	public static boolean isExternalStorageEnabled() {
		// Defaults to enabled when the setting has never been stored.
		return StoragePaths.getPrefs("user_sdcard_setting").getBoolean("enable_external_storage_card", true);
	}

	public static void setExternalStorageEnabled(boolean value) {
		StoragePaths.getPrefs("user_sdcard_setting").putBoolean("enable_external_storage_card", value).apply();
	}

	private static final String SP_KEY_SUBCRIBES = "subcribes";
	private static final String SP_KEY_SUBCRIBES_BLACK_LIST = "subcribes_black_list";
	private static final String SP_FILE_VERSION_NAME = "config";

	/**
	 * Reads the "config" preferences file directly rather than through getPrefs, and a null
	 * context gives an empty string.
	 */
	public static String getSubscribeBlackList(Context context) {
		if (context == null)
			return "";
		return context.getSharedPreferences(SP_FILE_VERSION_NAME, 0).getString(SP_KEY_SUBCRIBES_BLACK_LIST, "");
	}

	public static void setSubscribeBlackList(Context ctx, String subsBlacklist) {
		if (ctx == null) {
			return;
		}
		// Writes the "config" file directly and commits synchronously, and a null context makes
		// the call do nothing.
		final SharedPreferences sharedPref = ctx.getSharedPreferences(SP_FILE_VERSION_NAME, 0);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(SP_KEY_SUBCRIBES_BLACK_LIST, subsBlacklist);
		editor.commit();
	}

	public static String getSubscribes(Context ctx) {
		if (ctx == null)
			return "";
		return ctx.getSharedPreferences(SP_FILE_VERSION_NAME, 0).getString(SP_KEY_SUBCRIBES, "");
	}

}
