/*
 * Runs in the background to build a home-screen shortcut: it collects this app's package, icon and
 * label plus any desktop apps DesktopAppScanner finds, has MainActivity draw one bitmap from them,
 * replaces any shortcut with the same label and sets is_desktop_init in the default preferences.
 */
package com.lannorix.fm.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.ShareItem;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.DesktopAppScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Async task to build the desktop icon and create a home-screen shortcut.
 */
final class DesktopInitTask extends ApiTask {

    private final MainActivity activity;

    DesktopInitTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        final List shareList = new ArrayList();
        final ApplicationInfo appInfo = activity.getApplicationInfo();
        final String packageName = appInfo.packageName;
        final Drawable icon = appInfo.loadIcon(activity.getPackageManager());
        final String appLabel = appInfo.loadLabel(activity.getPackageManager()).toString();
        // This app's own entry goes in first, so it heads the list passed to buildDesktopIcon,
        // ahead of the scanned apps.
        shareList.add(new ShareItem(packageName, icon, appLabel));
        final List<ShareItem> items = DesktopAppScanner.getInstalledDesktopApps(activity);
        if (items != null && !items.isEmpty()) {
            shareList.addAll(items);
        }
        final Bitmap bitmap = activity.buildDesktopIcon(shareList);
        // A shortcut with this escaped label is removed first, then a new one is added with the
        // fresh bitmap.
        if (activity.hasShortcut("\u6211\u7684\u7535\u53f0")) {
            activity.removeShortcut("\u6211\u7684\u7535\u53f0");
        }
        activity.addShortcut("\u6211\u7684\u7535\u53f0", bitmap);
        StoragePaths.getInstance();
        StoragePaths.getDefaultPrefs().putBoolean("is_desktop_init", true).apply();
        // The task returns no result; its effects are the shortcut and the preference flag.
        return null;
    }
}
