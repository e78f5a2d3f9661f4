/*
 * Handler callback that reacts only to message what 1 and ignores every other value.
 */
package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.Message;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;

/**
 * Message 1 clears the "is_show" flag and closes the apk dialog if it is still shown.
 */
final class MainApkMessageCallback implements Handler.Callback{
    final MainActivity activity;

    MainApkMessageCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                PrefsStore prefsstore = StoragePaths.getPrefs("lannorix_apk");
                prefsstore.putBoolean("is_show", false).apply();
                // The dialog is dismissed only when the activity is not finishing and the dialog
                // exists and is showing, while the preference is written regardless.
                if (!activity.isFinishing() && activity.apkDialog != null && activity.apkDialog.isShowing())
                    activity.apkDialog.dismiss();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
