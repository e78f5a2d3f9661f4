/*
 * Swallows clicks: it holds an action bar reference, but its onClick does nothing.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final DTActionBar actionBar;

    NoOpClickListener(DTActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View view) {
    }
}
