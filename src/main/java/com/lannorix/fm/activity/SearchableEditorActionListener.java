/*
 * Starts a search from the typed text when the soft keyboard's action key or Enter is pressed.
 */
package com.lannorix.fm.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchableEditorActionListener implements TextView.OnEditorActionListener {
	final SearchableActivity activity;
	
	SearchableEditorActionListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
        // Search, send, done, go, next and the null action (sent for the Enter key) all mean
        // submit; returning true marks the event consumed so the editor skips its default
        // handling, while any other action returns false.
        switch (actionId) {
        case EditorInfo.IME_NULL:
        case EditorInfo.IME_ACTION_SEARCH:
        case EditorInfo.IME_ACTION_SEND:
        case EditorInfo.IME_ACTION_DONE:
        case EditorInfo.IME_ACTION_GO:
        case EditorInfo.IME_ACTION_NEXT:
            SearchableActivity.searchInputText(activity);
            handled = true;
            break;
    	default:
        	break;
        }
        
        return handled;
	}
}
