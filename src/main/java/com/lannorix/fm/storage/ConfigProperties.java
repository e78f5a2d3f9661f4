/*
 * Reads one key from a Java properties file named "config" inside the app's private "config"
 * directory, through a lazily created shared instance. The file is loaded again on every lookup,
 * and any failure to open or parse it leaves an empty property set, so the lookup then returns
 * null.
 */
package com.lannorix.fm.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

final class ConfigProperties {

	private Context context;

	private ConfigProperties(Context context) {
		this.context = context;
	}

	private static ConfigProperties instance;

	/**
	 * The context given on the first call is kept for the life of the instance, and contexts
	 * passed on later calls are ignored.
	 */
	static ConfigProperties getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigProperties(context);
		}
		return instance;
	}
	private Properties loadProperties() {
		Properties p = new Properties();
		FileInputStream is = null;
		try {
			File f = context.getDir("config", 0);
			is = new FileInputStream(f.getPath() + File.separator + "config");
			p.load(is);
		} catch (Exception e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e2) {
			}
		}
		return p;
	}
	/**
	 * get property
	 * 
	 * @param propertyKey
	 * @return
	 */
	final String getProperty2(String propertyKey) {
		Properties p = loadProperties();
		return p.getProperty(propertyKey);
	}
}
