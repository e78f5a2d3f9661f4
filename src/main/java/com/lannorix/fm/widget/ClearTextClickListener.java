/*
 * Empties the action bar's search editor on click by setting its text to an empty string, and
 * changes nothing else.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final DTActionBar actionBar;

    ClearTextClickListener(DTActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View view) {
        actionBar.searchEditor.setText("");
    }
}
