package com.lannorix.lib.api2.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息 sent with every request and with statistics.
 */
public final class DeviceInfo {
	private DeviceInfo() {
	}

	/** versionName of the app, "" when unknown. */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** A random key made on first use and kept in the prefs "device_info". */
	public static synchronized String getDeviceKey(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String key = prefs.getString("device_key", null);
		if (key == null) {
			key = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_key", key).commit();
		}
		return key;
	}

	/** The system's id of this device (ANDROID_ID), or the device key when there is none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return FormatUtils.isBlank(id) ? getDeviceKey(context) : id;
	}

	public static String getChannelId(Context context) {
		return ChannelUtils.getChannelFromApk(context);
	}
}
