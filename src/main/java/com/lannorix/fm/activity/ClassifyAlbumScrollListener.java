/*
 * Reacts to scrolling of the activity's list. A touch scroll hides the slide-down header, and each
 * scroll event updates the list header's visibility and the isHeaderAtTop flag from item
 * positions.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

final class ClassifyAlbumScrollListener implements AbsListView.OnScrollListener {
	final ClassifyAlbumListActivity activity;
	
	ClassifyAlbumScrollListener(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				if (activity.slideUpAnimator != null && 
						activity.slideDownView.getVisibility() == View.VISIBLE && 
						!activity.slideUpAnimator.k()) {
					activity.hideHeader();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int[] headerLocation = new int[2];
		int[] containerLocation = new int[2];
		activity.headerView.getLocationOnScreen(headerLocation);
		activity.listView.getLocationOnScreen(containerLocation);
		// The list header is hidden while the header view's bottom, less the list header's height,
		// still lies below the list's bottom edge.
		if (headerLocation[1] + activity.headerView.getHeight() - activity.listHeaderView.getHeight() > containerLocation[1] + activity.listView.getHeight()) {
			activity.listHeaderView.setVisibility(View.INVISIBLE);
		} else {
			activity.listHeaderView.setVisibility(View.VISIBLE);
		}
		// Past the second item, the list header is shown whatever the position check above
		// decided.
		if (firstVisibleItem > 1) {
			activity.listHeaderView.setVisibility(View.VISIBLE);
		}
		// isHeaderAtTop becomes false only once the first visible item index exceeds 2.
		if (firstVisibleItem > 2) {
			activity.isHeaderAtTop = false;
		}else {
			activity.isHeaderAtTop = true;
		}
	}
}
