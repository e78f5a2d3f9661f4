package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.storage.StoragePaths;

/**
 * Dismisses the APK install prompt dialog.
 */
final class UpdateDialogDismissListener implements View.OnClickListener {

    private final MainActivity activity;

    UpdateDialogDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // If the dialog is missing or already hidden, the click changes nothing, including the
        // is_show flag.
        if (activity.updateDialog != null && activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
            StoragePaths.getPrefs("lannorix_apk").putBoolean("is_show", false).apply();
        }
    }
}
