/*
 * Click handler for the exit button of a forced-update dialog. It closes the dialog, then asks
 * ActivityStack to exit the app with the context that UpdateChecker last stored in checkUpdate.
 */
package com.lannorix.lib.util;

import android.app.Dialog;
import android.view.View;

import com.lannorix.fm.ActivityStack;

final class ExitAppClickListener implements View.OnClickListener {
    final UpdateChecker owner;
    final Dialog dialog;

    ExitAppClickListener(UpdateChecker owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ActivityStack.getInstance().exitApp(owner.context);
    }
}
