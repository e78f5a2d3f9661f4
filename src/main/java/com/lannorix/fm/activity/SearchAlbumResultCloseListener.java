/*
 * Closes the album search result screen by finishing its activity when the attached view is
 * clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchAlbumResultCloseListener implements View.OnClickListener {
	final SearchAlbumResultActivity activity;
	
	SearchAlbumResultCloseListener(SearchAlbumResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
