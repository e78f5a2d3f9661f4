/*
 * Closes the given message dialog on click. MessageDialog installs it as the default positive
 * handler.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    OkClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
