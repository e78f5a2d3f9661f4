/*
 * Wraps one private SharedPreferences file and a single editor made at construction, which all put
 * calls share. Puts can be chained and stay pending until apply() writes them in the background,
 * or until clearAll() wipes the file and commits at once. The getters read the stored file, so
 * they do not see puts that have not been applied yet.
 */
package com.lannorix.fm.storage;

import android.content.SharedPreferences;

import com.lannorix.fm.LannoRixApplication;

public final class PrefsStore {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	PrefsStore(String name) {
		this.prefs = LannoRixApplication.getInstance().getSharedPreferences(name, 0);
		this.editor = this.prefs.edit();
	}

	public final PrefsStore putString(String key, String value) {
		editor.putString(key, value);
		return this;
	}

	public final PrefsStore putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		return this;
	}

	public final PrefsStore putInt(String key, int value) {
		editor.putInt(key, value);
		return this;
	}
	
	public final PrefsStore putLong(String key, long value) {
		editor.putLong(key, value);
		return this;
	}

	public final void clearAll() {
		editor.clear();
		editor.commit();
	}

	public final void apply() {
		editor.apply();
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * A missing key reads as 0.
	 */
	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public final long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}
}
