/*
 * Click listener whose handler does nothing, so clicks on its view have no effect.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchableNoOpClickListener implements View.OnClickListener {
	final SearchableActivity activity;
	
	SearchableNoOpClickListener(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		return;
	}
}
