/*
 * Clears the search history when the confirm dialog's positive button is pressed, reaching the
 * activity through the listener that showed the dialog.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchableClearHistoryConfirmListener implements View.OnClickListener {
	final SearchableClearHistoryClickListener parent;
	
	SearchableClearHistoryConfirmListener(SearchableClearHistoryClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.activity.clearHistory();
	}
}
