/*
 * Click handler for the update dialog's confirm button. It dismisses the dialog, then passes the
 * UpdateInfo captured when the dialog was built to UpdateChecker.downloadUpdate, which starts the
 * download service.
 */
package com.lannorix.lib.util;

import android.app.Dialog;
import android.view.View;

import com.lannorix.lib.api2.model.UpdateInfo;

final class UpdateNowClickListener implements View.OnClickListener {
    final UpdateChecker owner;
    final Dialog dialog;
    final UpdateInfo updateInfo;

    UpdateNowClickListener(UpdateChecker owner, Dialog dialog, UpdateInfo updateInfo) {
        this.owner = owner;
        this.dialog = dialog;
        this.updateInfo = updateInfo;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        UpdateChecker.downloadUpdate(owner, updateInfo);
    }
    
}
