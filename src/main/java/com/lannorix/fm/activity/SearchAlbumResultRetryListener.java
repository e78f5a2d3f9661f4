/*
 * Retries loading album search results on click: it shows the progress bar, hides the list, then
 * asks the activity to load the next page.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchAlbumResultRetryListener implements View.OnClickListener {
	final SearchAlbumResultActivity activity;
	
	SearchAlbumResultRetryListener(SearchAlbumResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.INVISIBLE);
		activity.loadNextPage();
	}
}
