/*
 * Runs a search with the trimmed field text when the keyboard's editor action fires.
 */
package com.lannorix.fm.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // 0 and 2 to 6 are the EditorInfo actions unspecified, go, search, send, next and done;
        // they fall through and return true. Action 1 (none) and any other id return false.
        switch(actionId) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                String keyword = view.getText().toString().trim();
                this.activity.doSearch(keyword);
                handled = true;
            case 1:
            default:
                return handled;
        }
    }
}
