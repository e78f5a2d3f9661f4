/*
 * Closes the search screen by finishing its activity when the attached view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchableCloseClickListener implements View.OnClickListener {
	final SearchableActivity activity;
	
	SearchableCloseClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
