/*
 * Closes the action bar's popup window when the attached view is clicked, and does nothing more.
 */
package com.lannorix.fm.widget;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    final DTActionBar actionBar;

    DismissPopupClickListener(DTActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View view) {
        actionBar.popupWindow.dismiss();
    }
}
