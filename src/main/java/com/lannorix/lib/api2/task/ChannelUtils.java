package com.lannorix.lib.api2.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道: the install channel, from an empty "META-INF/channel_NAME" entry written into the APK, else
 * from the manifest meta-data UMENG_CHANNEL, else "".
 */
public final class ChannelUtils {
	private static final String CHANNEL_PREFIX = "META-INF/channel_";

	private ChannelUtils() {
	}

	public static String getChannelFromApk(Context context) {
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				Enumeration<? extends ZipEntry> entries = apk.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(CHANNEL_PREFIX)) {
						return name.substring(CHANNEL_PREFIX.length());
					}
				}
			} finally {
				apk.close();
			}
		} catch (Exception e) {
			// no readable APK: fall back to the manifest
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}
}
