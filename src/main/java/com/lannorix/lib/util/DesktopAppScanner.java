/*
 * Checks which of a fixed list of package names are installed. It builds a ShareItem with label
 * and icon for each one found. The found names are joined with semicolons and saved under the
 * "desktop_app" key in the "desktop_app" preferences.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描桌面应用
 *
 */
public final class DesktopAppScanner {
	
	/**
	 * The outer loop runs over this list, so results come back in this list's order.
	 */
	static List<String> DESKTOP_APP_PACKAGES = new ArrayList<String>();
	static {
		DESKTOP_APP_PACKAGES.add("com.itings.myradio");
		DESKTOP_APP_PACKAGES.add("com.yibasan.lizhifm");
		DESKTOP_APP_PACKAGES.add("fm.qingting.qtradio");
		DESKTOP_APP_PACKAGES.add("com.ximalaya.ting.android");
		DESKTOP_APP_PACKAGES.add("InternetRadio.all");
	}
	
	public static List<ShareItem> getInstalledDesktopApps(Context context) {
		if (context == null) {
			// A null context gives null, not an empty list.
			return null;
		}
		
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		
		List<ShareItem> desktopApps = new ArrayList<ShareItem>();
		StringBuffer installedApps = new StringBuffer();
		
		for (String pkg : DESKTOP_APP_PACKAGES) {
			for (ApplicationInfo app : apps) {
				String packageName = app.packageName;
				if (pkg.equals(packageName)) {
					String label = app.loadLabel(packageManager).toString();
					Drawable icon = app.loadIcon(packageManager);
					desktopApps.add(new ShareItem(packageName, icon, label));
					installedApps.append(packageName + ";");
				}
			}
		}
		
		// Preferences are written only when at least one package matched. If none are installed,
		// any earlier stored value is kept.
		if (installedApps.length() != 0) {
			PrefsStore prefs = StoragePaths.getPrefs("desktop_app");
			prefs.putString("desktop_app", installedApps.toString());
			prefs.apply();
		}
		
		return desktopApps;
	}
}
