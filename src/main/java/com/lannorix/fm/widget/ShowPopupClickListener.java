/*
 * Opens the action bar's drop menu, passing the bar's column count and item click listener. It
 * then switches the title view's background to the up-corner drawable.
 */
package com.lannorix.fm.widget;

import android.view.View;

import com.lannorix.fm.R;

import java.util.ArrayList;

final class ShowPopupClickListener implements View.OnClickListener {
    final DTActionBar actionBar;

    ShowPopupClickListener(DTActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View view) {
        DTActionBar actionBar = this.actionBar;
        int numColumns = this.actionBar.dropMenuColumns;
        ArrayList items = this.actionBar.dropMenuItems;
        actionBar.showDropMenu(numColumns, this.actionBar.itemClickListener);
        // The title background changes only after showDropMenu has returned.
        this.actionBar.titleView.setBackgroundResource(R.drawable.ic_action_bar_pupwindow_up_corner);
    }
}
