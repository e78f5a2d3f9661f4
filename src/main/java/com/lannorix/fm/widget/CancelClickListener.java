/*
 * Closes the given message dialog when its view is clicked, and takes no other action.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    CancelClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
