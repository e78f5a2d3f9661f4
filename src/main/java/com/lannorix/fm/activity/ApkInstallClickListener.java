/*
 * Handles the install click on MainActivity: reads the stored APK path from the lannorix_apk
 * preferences, clears the is_show flag, and if that file exists starts a view intent typed as an
 * Android package archive.
 */
package com.lannorix.fm.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;

import java.io.File;

/**
 * Installs an APK from local storage when the user clicks "install".
 */
final class ApkInstallClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ApkInstallClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final PrefsStore prefs = StoragePaths.getPrefs("lannorix_apk");
        final String apkPath = prefs.getString("apk_path", "");
        // is_show is cleared before the path is checked, so the prompt counts as handled even when
        // the path is empty or the file no longer exists.
        prefs.putBoolean("is_show", false).apply();
        if (!TextUtils.isEmpty(apkPath)) {
            final Context context = activity;
            final File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                context.startActivity(intent);
            }
        }
    }
}
