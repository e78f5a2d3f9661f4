/*
 * Click handler for the "later" button of an optional update dialog. It only dismisses the dialog
 * and records nothing.
 */
package com.lannorix.lib.util;

import android.app.Dialog;
import android.view.View;

final class LaterClickListener implements View.OnClickListener {
    final UpdateChecker owner;
    final Dialog dialog;
    
    LaterClickListener(UpdateChecker owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        
    }
}
