/*
 * Toggles the floating download-all bar on each scroll by comparing the screen position of the
 * in-list download-all layout with the bottom of the action bar.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

/** Scroll listener which shows or hides the floating download-all bar. */
final class AlbumTrackScrollListener implements AbsListView.OnScrollListener {
	final AlbumTrackListActivity activity;
	
	AlbumTrackScrollListener(AlbumTrackListActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int[] downloadAllLocation = new int[2];
		int[] actionBarLocaltion = new int[2];
		activity.downloadAllLayout.getLocationOnScreen(downloadAllLocation);
		activity.actionBar.getLocationOnScreen(actionBarLocaltion);
		// The floating copy stays invisible while the first item is at the top and the in-list
		// layout's top is still below the action bar's bottom, for example 300 > 100 + 56.
		// Otherwise it shows once any item is visible.
		if (downloadAllLocation[1] > actionBarLocaltion[1] + activity.actionBar.getHeight() && firstVisibleItem == 0) {
			activity.downloadAllFloatLayout.setVisibility(View.INVISIBLE);
		} else if (visibleItemCount > 0) {
			activity.downloadAllFloatLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// unused
	}
}
