/*
 * Wraps a click handler so the message dialog is dismissed first. The wrapped handler, if one was
 * given, then runs with the same view.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class DismissingClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final View.OnClickListener delegate;

    DismissingClickListener(MessageDialog dialog, View.OnClickListener delegate) {
        this.dialog = dialog;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (delegate != null) {
            delegate.onClick(view);
        }
    }
}
