/*
 * Carries the version request's result back to UpdateChecker, along with the showNoUpdateDialog
 * flag chosen in checkUpdate. On success the payload, cast to UpdateInfo, goes to
 * handleUpdateResult. On failure a result dialog appears only when feedback was requested, and
 * then the listener always gets false and "not_new_version" is stored as false.
 */
package com.lannorix.lib.util;

import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.UpdateInfo;

final class UpdateRequestCallback extends TaskCallback {
    final UpdateChecker owner;
    final boolean showNoUpdateDialog;

    UpdateRequestCallback(UpdateChecker owner, boolean showNoUpdateDialog) {
        this.owner = owner;
        this.showNoUpdateDialog = showNoUpdateDialog;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        UpdateInfo updateInfo = (UpdateInfo) result.getData();
        UpdateChecker.handleUpdateResult(owner, updateInfo, showNoUpdateDialog);
    }
    
    @Override
    public final void onFailure(ApiResult result) {
        // The server tells "no newer version" with an error code of its own; -1 means no answer
        // came, or none that parsed.
        if (showNoUpdateDialog) {
            // Code -1 shows the "get error" dialog; any other failure code shows the "already
            // latest" dialog.
            if (result.getCode() == -1) {
                UpdateChecker.showFetchErrorDialog(owner);
            } else {
                UpdateChecker.showLatestVersionDialog(owner);
            }
        }
        // Unlike the null-payload path on success, a failure notifies the listener and writes the
        // preference even on a silent check.
        if (owner.listener != null) {
            owner.listener.onUpdateResult(false);
        }
        StoragePaths.getDefaultPrefs()
                .putBoolean("not_new_version", false)
                .apply();
    }
}
