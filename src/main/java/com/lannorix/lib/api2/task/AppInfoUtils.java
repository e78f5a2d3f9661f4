/*
 * Builds a two-line text with the app's version name, version code and install channel.
 */
package com.lannorix.lib.api2.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本信息 shown on a long press of the about page logo.
 */
public final class AppInfoUtils {
	private AppInfoUtils() {
	}

	public static String getBuildInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// For versionName "3.0", versionCode 30 and no channel this gives "version 3.0
			// (30)\nchannel ".
			return "version " + info.versionName + " (" + info.versionCode + ")\nchannel "
					+ ChannelUtils.getChannelFromApk(context);
		} catch (PackageManager.NameNotFoundException e) {
			// The package name is the app's own, so this branch only covers the lookup failing.
			return "";
		}
	}
}
