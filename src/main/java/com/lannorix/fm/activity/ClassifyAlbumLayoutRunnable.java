/*
 * Sizes the header view to fill the screen below the action bar and status bar, then shows the
 * header progress bar.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.CommonUtils;

/** Modifies layout parameters of the elements on the screen. */
final class ClassifyAlbumLayoutRunnable implements Runnable {
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumLayoutRunnable(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A width of -1 matches the parent. For example, a 1920 px screen with a 144 px action bar
		// and a 72 px status bar gives a header 1704 px tall.
		AbsListView.LayoutParams listItemParams = new AbsListView.LayoutParams(-1, activity.screenHeight - activity.getResources().getDimensionPixelSize(R.dimen.action_bar_height) - CommonUtils.getStatusBarHeight(activity.getApplicationContext()));
		activity.headerView.setLayoutParams(listItemParams);
		activity.headerProgressBar.setVisibility(View.VISIBLE);
	}
}
