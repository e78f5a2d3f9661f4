/*
 * Click handler for the auto-exit list dialog: it passes the tapped row index, which matches
 * AutoExitTimer's options order, together with the stored context and event tag to
 * onOptionSelected, then closes the dialog.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.content.DialogInterface;

final class TimerDialogClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final AutoExitTimer owner;
    final String source;

    TimerDialogClickListener(AutoExitTimer owner, Context context, String source) {
        this.owner = owner;
        this.context = context;
        this.source = source;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onOptionSelected(context, which, source);
        dialog.dismiss();
    }
}
